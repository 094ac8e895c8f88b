/*
 * Exercises the OpenVPN path from the VPN tab's button. Without a subscription the button opens
 * the plans; with one it builds a profile from the selected server and hands it to LaunchVPN, and
 * a second tap disconnects. Other tests cover a picked server's own config and port setting, a
 * server whose config file is absent, the port probe when no port answers, and the config parser
 * on its own. App.isStart is static, so it is reset after each test.
 */
package com.garnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnorio.model.ServersItem;
import com.garnorio.util.PortReachable;
import com.garnorio.util.Session;
import com.garnorio.util.SessionManager;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.StringReader;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

@RunWith(RobolectricTestRunner.class)
public class OpenVpnTest {
    private HomeActivity home;
    private ImageView button;

    @Before
    public void launch() {
        Screens.bindServices();
        home = Screens.launch(HomeActivity.class, null);
        button = home.findViewById(R.id.ivVPNDisConnect);
    }

    @After
    public void stop() {
        App.isStart = false;
    }

    /** Taps the VPN button with a subscription and returns the LaunchVPN intent it sends. */
    private Intent tapToStart() {
        // Turns the subscription flag on first, because without it the click opens the plans, as
        // the first test shows.
        new SessionManager(home).setSubsActivated(true);
        button.performClick();
        Intent launch = shadowOf(home).getNextStartedActivity();
        assertEquals(LaunchVPN.class.getName(), launch.getComponent().getClassName());
        return launch;
    }

    private VpnProfile profileOf(Intent launch) {
        // The LaunchVPN intent carries only the profile's UUID, so the profile itself is looked up
        // in ProfileManager.
        return ProfileManager.get(home, launch.getStringExtra("de.blinkt.openvpn.shortcutProfileUUID"));
    }

    @Test
    public void withoutASubscriptionTheButtonOpensThePlans() {
        button.performClick();
        assertEquals(PlansActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertFalse(App.isStart);
    }

    @Test
    public void theButtonConnectsTheSelectedServerAndASecondTapDisconnects() {
        Intent launch = tapToStart();
        // Nothing has been picked yet, so the first server in the list is used.
        assertEquals("United States", profileOf(launch).mName);
        assertEquals("vpnuser", profileOf(launch).mUsername);
        assertTrue(App.isStart);

        // Launching LaunchVPN with the sent intent and then running the service it started brings
        // the button to its connected image.
        Screens.launch(LaunchVPN.class, launch);
        Screens.runStartedService(OpenVPNService.class);
        assertEquals(R.drawable.connected, shadowOf(button.getDrawable()).getCreatedFromResId());

        // A tap while connected stops the connection; idle delivers the state change that resets
        // the image and shows the toast.
        button.performClick();
        Screens.idle();
        assertFalse(App.isStart);
        assertEquals(R.drawable.disconnected, shadowOf(button.getDrawable()).getCreatedFromResId());
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPickedServerGetsItsProfileFromItsOwnConfig() {
        // Opens the locations tab and picks row 1; idle lets the pick be stored before the button
        // is tapped.
        home.findViewById(R.id.rlCurrentLocation).performClick();
        ((RecyclerView) home.findViewById(R.id.rvLocation)).getChildAt(1).performClick();
        Screens.idle();
        VpnProfile profile = profileOf(tapToStart());
        assertEquals("Germany", profile.mName);
        assertEquals("198.51.100.20", profile.mServerName);
        // The stored port setting, "80 tcp" by default, overrides the config's 443.
        assertEquals(80, profile.mServerPort);
        assertFalse(profile.mUseUdp);
    }

    @Test
    public void aServerWithoutItsConfigFileStillShowsOnTheVpnTab() {
        // Only create runs before the first list entry is replaced, so the tab's start and resume
        // see the new server, which has no user name, no password and no existing config file.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).create();
        Session.getInstance().getServerList().set(0, new Gson().fromJson(
                "{\"name\": \"Atlantis\", \"flag\": \"us.png\", \"ip\": \"192.0.2.99\", \"fileName\": \"atlantis.ovpn\"}", ServersItem.class));
        HomeActivity second = controller.start().resume().visible().get();
        Screens.idle();
        assertEquals("Atlantis", ((TextView) second.findViewById(R.id.tvVPNLocationName)).getText().toString());
    }

    @Test
    public void aPortProbeThatReachesNoPortReportsFailureAndKeepsThePortSetting() throws Exception {
        // Reports a connected Wi-Fi network in place of the null network set by
        // Screens.bindServices, so the probe runs with a network present.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        StringBuilder reports = new StringBuilder();
        PortReachable probe = new PortReachable(home, "127.0.0.2", new PortReachable.OnPortFindListener() {
            @Override
            public void onPortFindFailed(String message) {
                reports.append("failed");
            }

            @Override
            public void onPortFindSuccess() {
                reports.append("found");
            }
        });
        // get blocks until the background work ends; idle then delivers the callback that
        // AsyncTask posts to the main thread.
        probe.execute().get();
        Screens.idle();
        assertEquals("failed", reports.toString());
        // A failed probe leaves the stored port setting at its default.
        assertEquals("80 tcp", new SessionManager(home).getPort());
    }

    @Test
    public void theConfigParserReadsTheRemoteAndRejectsAConfigWithout() throws Exception {
        ConfigParser parser = new ConfigParser();
        // The "remote" line supplies the server address and port, and "proto udp" selects UDP.
        parser.parseConfig(new BufferedReader(new StringReader("client\nproto udp\nremote 192.0.2.10 1194\n")), "Japan auto");
        VpnProfile profile = new VpnProfile("Japan");
        parser.convertProfile(profile);
        assertEquals("192.0.2.10", profile.mServerName);
        assertEquals(1194, profile.mServerPort);
        assertTrue(profile.mUseUdp);

        ConfigParser empty = new ConfigParser();
        // This config has no remote line, so convertProfile must throw ConfigParseError; reaching
        // fail means it did not.
        empty.parseConfig(new BufferedReader(new StringReader("client\ndev tun\n")), "Japan 443 tcp");
        try {
            empty.convertProfile(new VpnProfile("Japan"));
            fail();
        } catch (ConfigParser.ConfigParseError expected) {
        }
    }
}
