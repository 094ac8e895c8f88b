/*
 * Part of a small replacement for the OpenVPN engine (de.blinkt.openvpn), which is not served
 * here: finds the profile named by the shortcut extra and starts OpenVPNService with it.
 */
package de.blinkt.openvpn;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;

public class LaunchVPN extends Activity {
    public static final String EXTRA_KEY = "de.blinkt.openvpn.shortcutProfileUUID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VpnProfile profile = ProfileManager.get(this, getIntent().getStringExtra(EXTRA_KEY));
        if (profile != null) {
            Intent intent = new Intent(this, OpenVPNService.class);
            intent.putExtra(EXTRA_KEY, profile.getUUID().toString());
            startService(intent);
        }
        finish();
    }
}
