/*
 * Stand-in for Play Billing's product details, which are not served here (see
 * com.revenuecat.purchases.Purchases): a SKU and its price, formatted with its currency.
 */
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    private final String price;

    public SkuDetails(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
