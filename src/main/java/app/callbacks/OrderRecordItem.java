/*
 * An immutable holder for one order row. It keeps the number, date, amount and server name as
 * display strings, which OrderRecordAdapter.getView reads field by field. Nulls are not checked.
 */
package app.callbacks;

public final class OrderRecordItem {
    public final String orderNumber;
    public final String orderDate;
    public final String orderAmount;
    public final String orderServername;

    public OrderRecordItem(String orderNumber, String orderDate, String orderAmount, String orderServername) {
        this.orderNumber = orderNumber;
        this.orderDate = orderDate;
        this.orderAmount = orderAmount;
        this.orderServername = orderServername;
    }
}
