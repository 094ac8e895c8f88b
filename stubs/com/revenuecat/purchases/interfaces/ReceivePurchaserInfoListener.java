/*
 * Stand-in for a RevenueCat listener (see com.revenuecat.purchases.Purchases).
 */
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.PurchasesError;

public interface ReceivePurchaserInfoListener {
    void onReceived(PurchaserInfo purchaserInfo);

    /**
     * RevenueCat calls this; stub Purchases never.
     */
    void onError(PurchasesError error);
}
