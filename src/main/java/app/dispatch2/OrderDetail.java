/*
 * Immutable holder of one order's four text values; the constructor takes number, date, amount,
 * then server name, which differs from the field order.
 */
package app.dispatch2;

public final class OrderDetail {
    public final String orderAmount;
    public final String orderDate;
    public final String orderNumber;
    public final String serverName;

    public OrderDetail(String OrderNumber, String OrderDate, String OrderAmount, String ServerName) {
        orderNumber=OrderNumber;
        orderDate=OrderDate;
        orderAmount=OrderAmount;
        serverName=ServerName;
    }
}
