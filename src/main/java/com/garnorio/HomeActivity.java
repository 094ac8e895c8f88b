/*
 * Runs the main tabbed screen. It builds five MainModel pages, hands them to ViewPagerAdapter and
 * links the TabLayout to the ViewPager with custom tab views whose icon and text colour change on
 * selection. On creation it asks RevenueCat for the user's entitlements and stores in
 * SessionManager whether any of them is active. It also loads the bundled server_list.json asset
 * into the shared Session. The ViewPager sits in a static field so changeViewPagerPosition can
 * switch pages from outside, which works only after onCreate has run init, and activity results
 * are passed on to every attached fragment.
 */
package com.garnorio;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.garnorio.adapter.ViewPagerAdapter;
import com.garnorio.model.MainModel;
import com.garnorio.model.VPNMain;
import com.garnorio.util.Session;
import com.garnorio.util.SessionManager;
import com.garnorio.util.Utils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.revenuecat.purchases.EntitlementInfo;
import com.revenuecat.purchases.PurchaserInfo;
import com.revenuecat.purchases.Purchases;
import com.revenuecat.purchases.PurchasesError;
import com.revenuecat.purchases.interfaces.ReceivePurchaserInfoListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeActivity extends AppCompatActivity {
    /**
     * Static and assigned only in init; changeViewPagerPosition dereferences it, so it must be
     * called after a HomeActivity has been created.
     */
    private static ViewPager viewPager;
    private TabLayout tabLayout;
    private List<MainModel> finalAdapterData;
    /**
     * Singleton that receives the parsed server list in setServerList.
     */
    Session session = Session.getInstance();
    List<com.revenuecat.purchases.Package> availablePackages;

    ViewPagerAdapter viewPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        init();
        setup();
        Purchases.getSharedInstance().getPurchaserInfo(new ReceivePurchaserInfoListener() {
            @Override
            public void onReceived(PurchaserInfo purchaserInfo) {
                // The result arrives asynchronously; the flag is first reset to false and then set
                // to true if at least one entitlement is active, so an entitlement that is no
                // longer active clears a stored true.
                new SessionManager(getApplicationContext()).setSubsActivated(false);
                for (Map.Entry<String, EntitlementInfo> entitlementInfo : purchaserInfo.getEntitlements().getAll().entrySet()) {
                    if (entitlementInfo.getValue().isActive()) {
                        new SessionManager(getApplicationContext()).setSubsActivated(true);
                    }
                }
            }

            @Override
            public void onError(PurchasesError purchasesError) {
                Log.v("revenuecat", "purchaserInfo -=-=-==->>> error>" + purchasesError.getMessage());
            }
        });
    }

    private void init() {
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);
    }

    private void setup() {
        // Pages are added in tab order; for the FAQ and family-time pages the first value is a web
        // address, and for the others it repeats the label.
        finalAdapterData = new ArrayList<>();
        finalAdapterData.add(new MainModel(getString(R.string.vpn), getString(R.string.vpn)));
        finalAdapterData.add(new MainModel(getString(R.string.locations), getString(R.string.locations)));
        finalAdapterData.add(new MainModel("https://www.shieldapp.example/faq", getString(R.string.faqs)));
        finalAdapterData.add(new MainModel("https://www.shieldapp.example/resources", getString(R.string.family_time)));
        finalAdapterData.add(new MainModel(getString(R.string.settings), getString(R.string.settings)));
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this, finalAdapterData.size(), finalAdapterData);
        viewPager.setAdapter(viewPagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // With five pages, a limit of 5 keeps every page alive once created, so switching tabs
        // does not rebuild them.
        viewPager.setOffscreenPageLimit(5);

        // setupWithViewPager creates the tabs from the adapter, so custom views can only be
        // attached after that call.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(viewPagerAdapter.getTabView(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    ImageView itemIcon = view.findViewById(R.id.item_icon);
                    TextView itemNameTxt = view.findViewById(R.id.item_name);
                    String name = itemNameTxt.getText().toString();
                    // Utils chooses the icon from the tab's visible label text, so the label must
                    // match what Utils expects.
                    Utils.selectedImg(getApplicationContext(), name, itemIcon);
                    itemNameTxt.setTextColor(getResources().getColor(R.color.reb_bf));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    ImageView itemIcon = view.findViewById(R.id.item_icon);
                    TextView itemNameTxt = view.findViewById(R.id.item_name);
                    String name = itemNameTxt.getText().toString();
                    Utils.deselectedImg(getApplicationContext(), name, itemIcon);
                    itemNameTxt.setTextColor(getResources().getColor(R.color.grey));
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs synchronously on the main thread as the last setup step.
        setServerList();
    }

    public static void changeViewPagerPosition(int position) {
        viewPager.setCurrentItem(position);
    }

    private void setServerList() {
        String json = "";
        try {
            InputStream is = getAssets().open("server_list.json");
            json = inputStreamToString(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the asset cannot be read, json is empty or null and the parsed response may be null.
        VPNMain response = new Gson().fromJson(json, VPNMain.class);
        // The existing server list is replaced only when a non-empty list was parsed, so a missing
        // or empty file leaves it unchanged.
        if (response != null && response.getServers().size() > 0) {
            session.clearServerList();
            session.addAllServerList(response.getServers());
        }
    }

    /**
     * Reads as many bytes as available() reports in one read call and decodes them with the
     * platform default charset; returns null on IOException.
     */
    public static String inputStreamToString(InputStream is) {
        try {
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer, 0, buffer.length);
            return new String(buffer);
        } catch (IOException ex) {
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to each fragment the support fragment manager currently holds.
        List<Fragment> listFragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : listFragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
