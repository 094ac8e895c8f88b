/*
 * Checks the settings tab. The plans row starts the plans screen, and each of four other rows
 * opens WebViewActivity with its own title and address; the page's back arrow closes it.
 */
package com.garnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * getNextStartedActivity removes the intent it returns, so reading the plans intent here keeps
     * Screens.follow in the loop on each row's own intent.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void eachRowOpensItsScreenAndTheBackArrowClosesIt() {
        Screens.bindServices();
        HomeActivity home = Screens.launch(HomeActivity.class, null);
        home.findViewById(R.id.rlSettingPlans).performClick();
        assertEquals(PlansActivity.class.getName(), started().getComponent().getClassName());

        int[] rows = {R.id.rlSettingAboutUs, R.id.rlSettingContactUs, R.id.rlSettingPrivacy, R.id.rlSettingTeam};
        String[][] pages = {{"About us", "https://www.app-site.example/about-3"}, {"Contact us", "https://www.app-site.example/contact"},
                {"Privacy policy", "https://www.app-site.example/privacy-policy"}, {"Terms and conditions", "https://www.app-site.example/general-terms"}};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            // follow builds the page from the intent the row just started, so its title view and
            // loaded address can be read.
            WebViewActivity page = (WebViewActivity) Screens.follow();
            assertEquals(pages[i][0], ((TextView) page.findViewById(R.id.tvWebViewTitle)).getText().toString());
            assertEquals(pages[i][1], shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
            // Each page must finish on its back arrow before the next row is tapped.
            page.findViewById(R.id.ivWebViewBack).performClick();
            assertTrue(page.isFinishing());
        }
    }
}
