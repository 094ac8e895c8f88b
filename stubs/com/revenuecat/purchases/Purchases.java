/*
 * Stand-in for the RevenueCat store SDK, which is not served here: a billing service is not
 * rebuilt. As it comes it answers unpaid: purchaser info with no active entitlement, no offerings,
 * and a purchase that activates nothing. Only a test's own call to setOfferings or
 * setPurchaserInfo changes that; nothing in the app calls them.
 */
package com.revenuecat.purchases;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.util.ArrayList;
import java.util.List;

public class Purchases {
    private static Purchases sharedInstance;

    private Offerings offerings = new Offerings();
    private PurchaserInfo purchaserInfo = new PurchaserInfo();
    /** The packages bought, in order. */
    public final List<Package> purchased = new ArrayList<>();

    public static synchronized Purchases getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new Purchases();
        }
        return sharedInstance;
    }

    public void setOfferings(Offerings offerings) {
        this.offerings = offerings;
    }

    public void setPurchaserInfo(PurchaserInfo purchaserInfo) {
        this.purchaserInfo = purchaserInfo;
    }

    public void getPurchaserInfo(ReceivePurchaserInfoListener listener) {
        listener.onReceived(purchaserInfo);
    }

    public void getOfferings(ReceiveOfferingsListener listener) {
        listener.onReceived(offerings);
    }

    public void purchasePackage(Activity activity, Package packageToPurchase, MakePurchaseListener listener) {
        purchased.add(packageToPurchase);
        listener.onCompleted(new Purchase(activity.getPackageName(), packageToPurchase.getProduct().getSku()), purchaserInfo);
    }
}
