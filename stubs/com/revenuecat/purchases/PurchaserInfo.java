/*
 * Stand-in for RevenueCat's purchaser info (see Purchases): the entitlements a purchaser holds.
 */
package com.revenuecat.purchases;

import java.util.Set;
import java.util.TreeSet;

public class PurchaserInfo {
    private final EntitlementInfos entitlements;

    public PurchaserInfo() {
        this(new EntitlementInfos());
    }

    public PurchaserInfo(EntitlementInfos entitlements) {
        this.entitlements = entitlements;
    }

    public EntitlementInfos getEntitlements() {
        return entitlements;
    }

    public EntitlementInfos component1() {
        return entitlements;
    }

    public Set<String> getActiveSubscriptions() {
        return new TreeSet<>(entitlements.getActive().keySet());
    }

    /**
     * Always this fixed text here; RevenueCat returns the purchaser's original app user ID.
     */
    public String getOriginalAppUserId() {
        return "$anonymous";
    }

    public String getJsonObject() {
        return "{\"entitlements\":" + entitlements.getAll().keySet() + "}";
    }
}
