/*
 * Immutable holder for one product's title, description, currency and price, each kept as the
 * string given to the constructor.
 */
package app.sdk.ui;

public final class ProductInfo {
    public final String description;
    public final String currency;
    public final String title;
    public final String price;

    public ProductInfo(String title, String description, String currency, String price) {
        this.title = title;
        this.description = description;
        this.currency = currency;
        this.price = price;
    }

}
