/*
 * Checks how the plans screen and the splash screen use the shared Purchases instance. The splash
 * sets the subscription flag from whether the purchaser info holds an active entitlement. The
 * plans screen shows store prices and buys the package at each button's position. Purchases is
 * shared across tests, so after each one its offerings and purchaser info are emptied and its list
 * of purchases is cleared.
 */
package com.garnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.SkuDetails;
import com.garnorio.util.SessionManager;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.EntitlementInfos;
import com.revenuecat.purchases.Offering;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.Package;
import com.revenuecat.purchases.PackageType;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PlansActivityTest {
    /**
     * The tests set offerings and purchaser info on this instance and read its purchased list,
     * which records each package bought.
     */
    private final Purchases store = Purchases.getSharedInstance();
    private final SessionManager session = new SessionManager(RuntimeEnvironment.getApplication());

    @After
    public void unpaidStore() {
        store.setOfferings(new Offerings());
        store.setPurchaserInfo(new PurchaserInfo());
        store.purchased.clear();
    }

    private static void activeEntitlement() {
        // An active "pro" entitlement is what turns the subscription flag on in these tests.
        Purchases.getSharedInstance().setPurchaserInfo(new PurchaserInfo(new EntitlementInfos().put("pro", new EntitlementInfo(true))));
    }

    private static String text(PlansActivity plans, int id) {
        return ((TextView) plans.findViewById(id)).getText().toString();
    }

    @Test
    public void theUnpaidStoreLeavesTheFlagOffAndAnEntitlementTurnsItOnAtStart() {
        // The flag is set first so the test proves that the splash turns it off, not merely that
        // it was never on.
        session.setSubsActivated(true);
        Screens.launch(SplashActivity.class, null);
        assertFalse(session.isSubsActivated());

        PlansActivity plans = Screens.launch(PlansActivity.class, null);
        // With no offerings there is no package to buy, so the click records no purchase and the
        // default price text stays shown.
        plans.findViewById(R.id.btnYearlySubscribeNow).performClick();
        assertTrue(store.purchased.isEmpty());
        assertFalse(session.isSubsActivated());
        assertEquals("$59.99/year", text(plans, R.id.tvPlansPrice));

        activeEntitlement();
        Screens.launch(SplashActivity.class, null);
        assertTrue(session.isSubsActivated());
    }

    @Test
    public void storePricesFillThePlansAndEachButtonBuysThePackageAtItsPosition() {
        // The offering lists yearly first and monthly second, and positions 0 and 1 are what the
        // buttons pick.
        Package yearly = new Package("$rc_annual", PackageType.ANNUAL, new SkuDetails("garnorio_subscription_plan_yearly", "€49.99"));
        Package monthly = new Package("$rc_monthly", PackageType.MONTHLY, new SkuDetails("GARNORIO_SUBSCRIPTION_PLAN_MONTHLY", "€9.99"));
        store.setOfferings(new Offerings().put("pro", new Offering(Arrays.asList(yearly, monthly))));
        PlansActivity plans = Screens.launch(PlansActivity.class, null);
        assertEquals("Then €49.99 per year", text(plans, R.id.tvYearlyPrice));
        assertEquals("Subscribe for €9.99 / month", text(plans, R.id.btnMonthlySubscribeNow));
        assertEquals("€49.99/year", text(plans, R.id.tvPlansPrice));

        plans.findViewById(R.id.btnYearlySubscribeNow).performClick();
        plans.findViewById(R.id.btnMonthlySubscribeNow).performClick();
        ViewPager cards = plans.findViewById(R.id.vpPlans);
        ((Button) cards.getChildAt(1).findViewById(R.id.btnPlansSubscribe)).performClick();
        assertEquals(Arrays.asList(yearly, monthly, monthly), store.purchased);
        // A purchase without an active entitlement leaves the flag off and shows no toast.
        assertFalse(session.isSubsActivated());
        assertNull(ShadowToast.getLatestToast());

        activeEntitlement();
        // Once the purchaser info has an active entitlement, a purchase turns the flag on and
        // shows the success toast.
        plans.findViewById(R.id.btnYearlySubscribeNow).performClick();
        assertTrue(session.isSubsActivated());
        assertEquals("purchase successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backArrowClosesAndTheLinksOpenTheirPages() {
        PlansActivity plans = Screens.launch(PlansActivity.class, null);
        // Each link starts WebViewActivity with its page title and address in the "title" and
        // "url" extras.
        plans.findViewById(R.id.tvPlansPrivacyPolicy).performClick();
        Intent page = shadowOf(plans).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Privacy Policy", page.getStringExtra("title"));
        assertEquals("https://www.shieldapp.example/privacy-policy", page.getStringExtra("url"));
        plans.findViewById(R.id.tvPlansTeams).performClick();
        page = shadowOf(plans).getNextStartedActivity();
        assertEquals("Teams", page.getStringExtra("title"));
        assertEquals("https://www.shieldapp.example/general-terms", page.getStringExtra("url"));

        plans.findViewById(R.id.ivPlansBack).performClick();
        assertTrue(plans.isFinishing());
    }
}
