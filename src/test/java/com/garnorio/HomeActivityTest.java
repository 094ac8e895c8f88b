/*
 * Drives the home screen: its five custom tabs, the icon and colour swap on selection, the web
 * tabs' loaded addresses, the unbinding of services when the screen is destroyed, and picking a
 * server from the locations list. Each test binds the app's services through Screens before
 * launching, so the screen's service connections have something to bind to.
 */
package com.garnorio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnorio.fragment.WebViewFragment;
import com.garnorio.util.Session;
import com.garnorio.util.SharePrefrences;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.strongswan.android.logic.StrongSwanApplication;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;
    private ViewPager pager;

    @Before
    public void launch() {
        Screens.bindServices();
        home = Screens.launch(HomeActivity.class, null);
        pager = home.findViewById(R.id.view_pager);
    }

    /**
     * Returns the resource id the tab's icon drawable was made from, so a test can tell the
     * selected and deselected icons apart.
     */
    private int icon(TabLayout tabs, int position) {
        ImageView icon = tabs.getTabAt(position).getCustomView().findViewById(R.id.item_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    private int labelColor(TabLayout tabs, int position) {
        return ((TextView) tabs.getTabAt(position).getCustomView().findViewById(R.id.item_name)).getCurrentTextColor();
    }

    @Test
    public void showsFiveTabsAndSwapsIconsOnSelection() {
        TabLayout tabs = home.findViewById(R.id.tab_layout);
        String[] labels = {"VPN", "Locations", "FAQs", "Family Time", "Settings"};
        assertEquals(labels.length, tabs.getTabCount());
        for (int i = 0; i < labels.length; i++) {
            TextView name = tabs.getTabAt(i).getCustomView().findViewById(R.id.item_name);
            assertEquals(labels[i], name.getText().toString());
        }
        // At start tab 0 is selected, so it shows its selected icon and tab 1 shows its deselected
        // one.
        assertEquals(R.drawable.vpn, icon(tabs, 0));
        assertEquals(R.drawable.location_desel, icon(tabs, 1));

        // Selecting tab 1 must move the pager and swap both icons and both label colours: red for
        // the selected label, grey for the other.
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(R.drawable.vpn_desel, icon(tabs, 0));
        assertEquals(R.drawable.location, icon(tabs, 1));
        assertEquals(Color.parseColor("#BF1E2E"), labelColor(tabs, 1));
        assertEquals(Color.parseColor("#808080"), labelColor(tabs, 0));
        // The server list is filled from the bundled server list when the home screen starts, and
        // that list holds three servers.
        assertEquals(3, Session.getInstance().getServerList().size());
    }

    @Test
    public void webTabsLoadTheirAddresses() {
        StringBuilder loaded = new StringBuilder();
        // Visits the fragments in fragment-manager order and joins each WebViewFragment's last
        // loaded address with a trailing space, so the expected string lists the FAQ tab before
        // the resources tab.
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WebViewFragment) {
                WebView webView = fragment.getView().findViewById(R.id.webView);
                loaded.append(shadowOf(webView).getLastLoadedUrl()).append(' ');
            }
        }
        assertEquals("https://www.shieldapp.example/faq https://www.shieldapp.example/resources ", loaded.toString());
    }

    @Test
    public void closingTheHomeScreenUnbindsTheVpnTab() {
        // A second home screen is built and destroyed, and two service connections are expected to
        // be unbound.
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        assertEquals(2, shadowOf(home.getApplication()).getUnboundServiceConnections().size());
    }

    @Test
    public void locationRowOpensLocationsAndAPickedServerIsCheckedAndShown() {
        home.findViewById(R.id.rlCurrentLocation).performClick();
        assertEquals(1, pager.getCurrentItem());

        RecyclerView servers = home.findViewById(R.id.rvLocation);
        // Row 0 starts checked while no other server position has been stored.
        assertEquals(View.VISIBLE, servers.getChildAt(0).findViewById(R.id.ivItemLocationCheck).getVisibility());
        servers.getChildAt(1).performClick();
        // Idle runs the work the click posts to the main looper before the stored position and the
        // rows are checked.
        Screens.idle();
        assertEquals(1, StrongSwanApplication.sharePrefrences.getIntPref(SharePrefrences.strServerPosition));
        assertEquals(View.GONE, servers.getChildAt(0).findViewById(R.id.ivItemLocationCheck).getVisibility());
        assertEquals(View.VISIBLE, servers.getChildAt(1).findViewById(R.id.ivItemLocationCheck).getVisibility());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("Germany", ((TextView) home.findViewById(R.id.tvVPNLocationName)).getText().toString());
    }
}
