/*
 * Presents subscription plans in a swipeable pager and starts RevenueCat purchases. setup first
 * requests the offerings asynchronously, then fills the pager with two fixed plan entries (yearly,
 * then monthly) so it has content without store data. When offerings arrive, the packages of the
 * "pro" offering are collected into availablePackages. For the two known SKUs, extra plan entries
 * are appended and the yearly price line and monthly button text take the store price. A pager
 * item or either subscribe button buys a package chosen by its index in availablePackages, and a
 * completed purchase with an active entitlement sets the subscription flag in SessionManager.
 */
package com.garnorio;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.billingclient.api.Purchase;
import com.garnorio.adapter.PlansAdapter;
import com.garnorio.model.PlanDetails;
import com.garnorio.util.SessionManager;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.MakePurchaseListener;
import com.revenuecat.purchases.interfaces.ReceiveOfferingsListener;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PlansActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = "Revenucat";

    ImageView ivPlansBack;
    ViewPager vpPlans;
    WormDotsIndicator dotsIndicator;
    TextView tvPlansInfo, tvPlansPrivacyPolicy, tvPlansTeams, tvYearlyPrice;
    PlansAdapter plansAdapter;
    /**
     * Initialised at declaration so setup and the offerings callback can both add to it.
     */
    ArrayList<PlanDetails> planDetailsList = new ArrayList<>();
    Button btnMonthlySubscribeNow, btnYearlySubscribeNow;
    /**
     * Holds only packages of the "pro" offering; it stays empty until the offerings callback fills
     * it, and makeSubs does nothing while it is empty.
     */
    List<com.revenuecat.purchases.Package> availablePackages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        init();
        setup();
    }

    private void init() {
        ivPlansBack = findViewById(R.id.ivPlansBack);
        vpPlans = findViewById(R.id.vpPlans);
        dotsIndicator = findViewById(R.id.dotsIndicator);

        tvPlansInfo = findViewById(R.id.tvPlansInfo);
        tvPlansPrivacyPolicy = findViewById(R.id.tvPlansPrivacyPolicy);
        tvPlansTeams = findViewById(R.id.tvPlansTeams);
        tvYearlyPrice = findViewById(R.id.tvYearlyPrice);

        btnYearlySubscribeNow = findViewById(R.id.btnYearlySubscribeNow);
        btnMonthlySubscribeNow = findViewById(R.id.btnMonthlySubscribeNow);
    }

    private void setup() {
        // Only starts the request; its result comes later through a callback, so the emptiness
        // check below sees the list as it is when setup runs.
        setupRevenueCat();
        if (planDetailsList.size() == 0) {
            setListItem();
        }
        plansAdapter = new PlansAdapter(this, planDetailsList);
        vpPlans.setAdapter(plansAdapter);
        dotsIndicator.setViewPager(vpPlans);
        tvPlansInfo.setMovementMethod(new ScrollingMovementMethod());

        // A pager item tap passes its page index straight to makeSubs, so page 0 buys the first
        // package in availablePackages and page 1 the second.
        plansAdapter.setOnItemClickListner(new PlansAdapter.OnItemClickListner() {
            @Override
            public void onItemClick(int pos) {
                makeSubs(pos);
            }
        });

        ivPlansBack.setOnClickListener(this);
        tvPlansPrivacyPolicy.setOnClickListener(this);
        tvPlansTeams.setOnClickListener(this);
        btnYearlySubscribeNow.setOnClickListener(this);
        btnMonthlySubscribeNow.setOnClickListener(this);
    }

    private void setListItem() {
        // Fallback entries with fixed USD prices, shown until store prices are known.
        addItem("12 Month", "$59.99/year", "Billed USD $59.99 now & annually after 12 months. All sales are final after 7 day trial period expires.");
        addItem("1 Month", "$14.99/month", "Billed every month. All sales are final after 7 day trial period expires.");
    }

    private void addItem(String months, String price, String description) {
        PlanDetails planDetails = new PlanDetails();
        planDetails.setMonths(months);
        planDetails.setPrice(price);
        planDetails.setDescription(description);
        planDetailsList.add(planDetails);
    }

    private void setupRevenueCat() {

        Purchases.getSharedInstance().getOfferings(new ReceiveOfferingsListener() {
            @Override
            public void onReceived(Offerings offerings) {
                Log.v(TAG, "onReceived-=-=->>>" + offerings);
                Log.v(TAG, "onReceived-=-=->>>size>" + offerings.getAll().size());
                // Offerings with any identifier other than "pro" are ignored, and the null check
                // covers the case where no "pro" offering exists.
                if (offerings.get("pro") != null) {
                    availablePackages.addAll(offerings.get("pro").getAvailablePackages());
                }
                for (com.revenuecat.purchases.Package packages : availablePackages) {
                    Log.v(TAG, "product -=-=->>>" + packages.getIdentifier());
                    Log.v(TAG, "product -=-=->>>" + packages.getPackageType());
                    Log.v(TAG, "product -=-=->>>" + packages.getProduct().getSku());
                    Log.v(TAG, "product -=-=->>>" + packages.getProduct().getPrice());
                    // SKUs are compared case-insensitively; a package matching neither SKU adds no
                    // pager entry but stays in availablePackages and can still be bought by index.
                    if (packages.getProduct().getSku().equalsIgnoreCase("garnorio_subscription_plan_yearly")) {
                        // The store's formatted price is used as given, so a price of "$59.99"
                        // yields "$59.99/year".
                        addItem("12 Month", packages.getProduct().getPrice() + "/year", "Billed " + packages.getProduct().getPrice() + " now & annually after 12 months. All sales are final after 7 day trial period expires.");
                        tvYearlyPrice.setText("Then " + packages.getProduct().getPrice() + " per year");
                    }
                    if (packages.getProduct().getSku().equalsIgnoreCase("garnorio_subscription_plan_monthly")) {
                        addItem("1 Month", packages.getProduct().getPrice() + "/month", "Billed every month. All sales are final after 7 day trial period expires.");
                        btnMonthlySubscribeNow.setText("Subscribe for " + packages.getProduct().getPrice() + " / month");
                    }
                }
                Log.v(TAG, "product -=-=->>>size>>" + availablePackages.size());
            }

            // Errors are ignored; availablePackages then stays empty and purchase taps do nothing.
            @Override
            public void onError(PurchasesError purchasesError) {

            }
        });
    }


    /**
     * pos must be a valid index into availablePackages; only the empty case is checked here.
     */
    private void makeSubs(int pos) {
        if (availablePackages.isEmpty()) {
            return;
        }
        // RevenueCat runs the store purchase flow on top of this activity and reports back through
        // the listener.
        Purchases.getSharedInstance().purchasePackage(this, availablePackages.get(pos), new MakePurchaseListener() {
            @Override
            public void onCompleted(Purchase purchase, PurchaserInfo purchaserInfo) {
                Log.v(TAG, "purchase -=-=-==->>>" + purchase.getDeveloperPayload());
                Log.v(TAG, "purchase -=-=-==->>>" + purchase.getOrderId());
                Log.v(TAG, "purchase -=-=-==->>>" + purchase.getPackageName());
                Log.v(TAG, "purchase -=-=-==->>>" + purchase.getAccountIdentifiers());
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
                // The flag is set to true for each active entitlement and never reset here, and
                // the toast appears once for each active entitlement.
                for (Map.Entry<String, EntitlementInfo> entitlementInfo : purchaserInfo.getEntitlements().getAll().entrySet()) {
                    if (entitlementInfo.getValue().isActive()) {
                        new SessionManager(getApplicationContext()).setSubsActivated(true);
                        Toast.makeText(getApplicationContext(), "purchase successfully.", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onError(PurchasesError purchasesError, boolean b) {
                // A failed or cancelled purchase is only logged, with no message to the user.
                Log.v("revenuecat", "purchaserInfo -=-=-==->>> error>" + purchasesError.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivPlansBack:
                finish();
                break;
            case R.id.tvPlansPrivacyPolicy:
                callWebView("Privacy Policy", "https://www.shieldapp.example/privacy-policy");
                break;
            case R.id.tvPlansTeams:
                callWebView("Teams", "https://www.shieldapp.example/general-terms");
                break;
            // The yearly button buys index 0 and the monthly button index 1, so they depend on the
            // order of packages in the "pro" offering.
            case R.id.btnYearlySubscribeNow:
                makeSubs(0);
                break;

            case R.id.btnMonthlySubscribeNow:
                makeSubs(1);
                break;
        }
    }

    /**
     * WebViewActivity receives the page title and address as the "title" and "url" extras.
     */
    private void callWebView(String title, String url) {
        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        startActivity(intent);
    }
}
