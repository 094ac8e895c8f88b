/*
 * Stand-in for one RevenueCat offering (see Purchases): its packages in the store's order.
 */
package com.revenuecat.purchases;

import java.util.List;

public class Offering {
    private final List<Package> availablePackages;

    public Offering(List<Package> availablePackages) {
        this.availablePackages = availablePackages;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
