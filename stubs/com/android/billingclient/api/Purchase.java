/*
 * Stand-in for Play Billing's purchase record, which is not served here (see
 * com.revenuecat.purchases.Purchases).
 */
package com.android.billingclient.api;

public class Purchase {
    private final String packageName;
    private final String sku;

    public Purchase(String packageName, String sku) {
        this.packageName = packageName;
        this.sku = sku;
    }

    public String getDeveloperPayload() {
        return "";
    }

    public String getOrderId() {
        return "order." + sku;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAccountIdentifiers() {
        return null;
    }
}
