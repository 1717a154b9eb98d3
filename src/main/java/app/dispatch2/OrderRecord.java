/*
 * Immutable order row whose four string fields OrderListAdapter reads to fill one list item; the
 * constructor order is number, date, amount, server name.
 */
package app.dispatch2;

public final class OrderRecord {
    public final String orderAmount;
    public final String orderDate;
    public final String orderNumber;
    public final String serverName;
    public OrderRecord(String OrderNumber, String OrderDate, String OrderAmount, String ServerName){
        orderNumber=OrderNumber;
        orderDate=OrderDate;
        orderAmount=OrderAmount;
        serverName=ServerName;
    }
}
