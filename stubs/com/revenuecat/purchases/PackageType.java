/*
 * Stand-in for RevenueCat's package types (see Purchases).
 */
package com.revenuecat.purchases;

public enum PackageType {
    MONTHLY,
    ANNUAL
}
