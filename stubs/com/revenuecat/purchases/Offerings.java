/*
 * Stand-in for RevenueCat's offerings (see Purchases): offerings by identifier.
 */
package com.revenuecat.purchases;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub has no current offering, unlike RevenueCat's Offerings.
 */
public class Offerings {
    private final Map<String, Offering> all = new LinkedHashMap<>();

    public Offerings put(String identifier, Offering offering) {
        all.put(identifier, offering);
        return this;
    }

    public Map<String, Offering> getAll() {
        return all;
    }

    public Offering get(String identifier) {
        return all.get(identifier);
    }
}
