/*
 * Drives the strongSwan path through intents to HomeActivity. START_PROFILE with a stored
 * profile's UUID starts a connection that running CharonVpnService completes, and DISCONNECT stops
 * it. The tests read the state from VpnStateService, bound by Screens, and check the VPN tab's
 * texts, reconnection to a newly picked server, a tab switch that keeps the connection, a single
 * toast per error, an unknown profile, and the bundled CA certificates.
 */
package com.garnorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garnorio.fragment.VPNFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.logic.VpnStateService.State;
import org.strongswan.android.logic.imc.ImcState;

import java.security.cert.X509Certificate;
import java.util.TreeSet;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class StrongSwanTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VpnStateService state;

    @Before
    public void bind() {
        // Runs the certificate import at once instead of on a background thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        state = Screens.bindServices();
    }

    /**
     * Builds an IKEv2 EAP profile named after its gateway, with a fresh random UUID. Only when
     * stored is true is it written to the profile database, where an intent's UUID can find it.
     */
    private VpnProfile profile(String gateway, boolean stored) {
        VpnProfile profile = new VpnProfile();
        profile.setName(gateway);
        profile.setGateway(gateway);
        profile.setVpnType(VpnType.IKEV2_EAP);
        profile.setUUID(UUID.randomUUID());
        profile.setUsername("vpnuser");
        profile.setPassword("vpnpass");
        if (stored) {
            VpnProfileDataSource dataSource = new VpnProfileDataSource(app).open();
            dataSource.insertProfile(profile);
            dataSource.close();
        }
        return profile;
    }

    /**
     * Launches the home screen with the given action and with the profile's UUID as a string
     * extra.
     */
    private HomeActivity home(String action, VpnProfile profile) {
        return Screens.launch(HomeActivity.class, new Intent(app, HomeActivity.class).setAction(action)
                .putExtra(VPNFragment.EXTRA_VPN_PROFILE_ID, profile.getUUID().toString()));
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void startProfileConnectsAndDisconnectStopsIt() {
        VpnProfile profile = profile("203.0.113.30", true);
        HomeActivity home = home(VPNFragment.START_PROFILE, profile);
        assertEquals(State.CONNECTING, state.getState());
        assertEquals("Connecting...", text(home, R.id.tvVPNDisConnection));

        // Running the started service moves the state from CONNECTING to CONNECTED, and the tab
        // then shows the gateway as the VPN address.
        Screens.runStartedService(CharonVpnService.class);
        assertEquals(State.CONNECTED, state.getState());
        assertEquals("Tap to Disconnect", text(home, R.id.tvVPNDisConnection));
        assertEquals("VPN Ip : 203.0.113.30", text(home, R.id.tvVPNNewId));

        // A second home screen handles DISCONNECT and finishes itself, while the first one changes
        // its text to the idle prompt.
        HomeActivity second = home(VPNFragment.DISCONNECT, profile);
        assertEquals(State.DISABLED, state.getState());
        assertTrue(second.isFinishing());
        assertEquals("Tap to make my internet connection private", text(home, R.id.tvVPNDisConnection));
    }

    @Test
    public void aServerPickedWhileConnectedReconnectsToIt() {
        HomeActivity home = home(VPNFragment.START_PROFILE, profile("203.0.113.30", true));
        Screens.runStartedService(CharonVpnService.class);
        home.findViewById(R.id.rlCurrentLocation).performClick();
        ((RecyclerView) home.findViewById(R.id.rvLocation)).getChildAt(1).performClick();
        Screens.idle();
        assertEquals(State.CONNECTING, state.getState());
        assertEquals("198.51.100.20", state.getProfile().getGateway());

        Screens.runStartedService(CharonVpnService.class);
        assertEquals("VPN Ip : 198.51.100.20", text(home, R.id.tvVPNNewId));
    }

    @Test
    public void comingBackToTheVpnTabKeepsTheSameServerConnected() {
        HomeActivity home = home(VPNFragment.START_PROFILE, profile("192.0.2.10", true));
        Screens.runStartedService(CharonVpnService.class);
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Moving to tab 1 and back to tab 0 must neither reconnect nor drop the connection.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        Screens.idle();
        assertEquals(State.CONNECTED, state.getState());
        assertEquals("Tap to Disconnect", text(home, R.id.tvVPNDisConnection));
    }

    @Test
    public void aServiceErrorIsShownOnce() {
        home(VPNFragment.START_PROFILE, profile("203.0.113.30", true));
        // An auth failure disables the state; idling a second time checks that the same error does
        // not show a second toast.
        state.setError(VpnStateService.ErrorState.AUTH_FAILED, ImcState.UNKNOWN);
        Screens.idle();
        assertEquals(State.DISABLED, state.getState());
        Screens.idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.error_auth_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnknownProfileIsReportedAndTheBundledCasAreLocal() {
        // The profile is not stored, so its UUID finds nothing, and the screen shows a toast and
        // finishes.
        HomeActivity home = home(VPNFragment.START_PROFILE, profile("203.0.113.30", false));
        assertEquals(app.getString(R.string.profile_not_found), ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());

        TreeSet<String> subjects = new TreeSet<>();
        // The subjects of the locally bundled CA certificates go into a TreeSet, so the expected
        // string is in sorted order, not load order.
        for (X509Certificate cert : TrustedCertificateManager.getInstance().load()
                .getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL).values()) {
            subjects.add(cert.getSubjectX500Principal().getName());
        }
        assertEquals("[CN=Garnorio Test CA 0,O=Garnorio, CN=Garnorio Test CA 1,O=Garnorio]", subjects.toString());
    }
}
