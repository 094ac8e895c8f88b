/*
 * Shows the splash layout, then starts two independent tasks: an asynchronous RevenueCat
 * purchaser-info lookup whose callback rewrites the SessionManager subscription flag, and a
 * delayed Runnable that picks the next screen. The Runnable reads the intro flag through the
 * static StrongSwanApplication.sharePrefrences, so that object must already exist when the delay
 * expires. The subscription flag and the intro flag are separate stores: SessionManager is written
 * here, while SharePrefrences is only read.
 */
package com.garnorio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.garnorio.util.SessionManager;
import com.garnorio.util.SharePrefrences;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.util.Map;

import org.strongswan.android.logic.StrongSwanApplication;

/**
 * Splash screen that refreshes the stored subscription flag from RevenueCat and then opens
 * IntroActivity, or HomeActivity once the intro has been completed, after a fixed delay.
 */
public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds before navigation, passed to postDelayed below.
     */
    private static int SPLASH_TIME_OUT = 3000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The lookup is asynchronous and is not awaited. The next screen starts after 3000 ms
        // whether or not this callback has run, so it may still see the previously stored flag.
        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(PurchaserInfo purchaserInfo) {
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo);
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo.toString());
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo.getActiveSubscriptions());
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo.getOriginalAppUserId());
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo.getJsonObject());
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo.component1());
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo.component1().toString());
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo.component1().getAll());
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo.component1().getActive());
                Log.d("revenuecat", "purchaserInfo -=-=-==->>>" + purchaserInfo.component1().getActive().size());

                // The flag is cleared first so that it ends false when no entitlement is active,
                // including when the map is empty. Any single active entitlement sets it true, so
                // the result is an OR over all of them. For example, with one inactive and one
                // active entitlement, the flag goes false, then true.
                new SessionManager(getApplicationContext()).setSubsActivated(false);
                for (Map.Entry<String, EntitlementInfo> entry : purchaserInfo.getEntitlements().getAll().entrySet()) {

                    if (entry.getValue().isActive()){
                        new SessionManager(getApplicationContext()).setSubsActivated(true);
                    }
                }

            }

            @Override
            public void onError(PurchasesError purchasesError) {
                // On error only a log line is written, so the subscription flag keeps whatever
                // value was stored before.
                Log.v("revenuecat", "purchaserInfo -=-=-==->>> error>" + purchasesError.getMessage() );
            }
        });

        // The no-argument Handler binds to the calling thread's Looper, the main thread here, so
        // run executes on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run()
            {
                // A true isIntro preference skips straight to HomeActivity; false opens
                // IntroActivity.
                Intent   mainIntent = new Intent(SplashActivity.this, StrongSwanApplication.sharePrefrences.getBooleanPref(SharePrefrences.isIntro) ? HomeActivity.class : IntroActivity.class);
                startActivity(mainIntent);
                // Finishing removes the splash from the back stack, so Back from the next screen
                // does not return here.
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
