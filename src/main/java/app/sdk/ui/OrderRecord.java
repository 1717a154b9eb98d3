/*
 * Holds the four display strings of one order, fixed at construction and read by OrderListAdapter
 * when binding a row.
 */
package app.sdk.ui;

public final class OrderRecord {
    public final String orderNumber;
    public final String orderDate;
    public final String orderAmount;
    public final String serverName;

    public OrderRecord(String orderNumber, String orderDate, String orderAmount, String serverName) {
        this.orderNumber = orderNumber;
        this.orderDate = orderDate;
        this.orderAmount = orderAmount;
        this.serverName = serverName;
    }
}
