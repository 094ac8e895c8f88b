/*
 * Stand-in for RevenueCat's entitlement list (see Purchases).
 */
package com.revenuecat.purchases;

import java.util.LinkedHashMap;
import java.util.Map;

public class EntitlementInfos {
    private final Map<String, EntitlementInfo> all = new LinkedHashMap<>();

    /**
     * RevenueCat's EntitlementInfos has no put; it is built once from a fixed map.
     */
    public EntitlementInfos put(String identifier, EntitlementInfo entitlementInfo) {
        all.put(identifier, entitlementInfo);
        return this;
    }

    public Map<String, EntitlementInfo> getAll() {
        return all;
    }

    public Map<String, EntitlementInfo> getActive() {
        Map<String, EntitlementInfo> active = new LinkedHashMap<>();
        for (Map.Entry<String, EntitlementInfo> entry : all.entrySet()) {
            if (entry.getValue().isActive()) {
                active.put(entry.getKey(), entry.getValue());
            }
        }
        return active;
    }
}
