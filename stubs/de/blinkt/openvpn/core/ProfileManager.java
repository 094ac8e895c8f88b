/*
 * Part of a small replacement for the OpenVPN engine (de.blinkt.openvpn), which is not served
 * here: keeps the profiles of this process by UUID.
 */
package de.blinkt.openvpn.core;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

import de.blinkt.openvpn.VpnProfile;

public class ProfileManager {
    private static ProfileManager instance;

    private final Map<String, VpnProfile> profiles = new LinkedHashMap<>();

    public static synchronized ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    public static VpnProfile get(Context context, String uuid) {
        return uuid == null ? null : getInstance(context).profiles.get(uuid);
    }

    public void addProfile(VpnProfile profile) {
        profiles.put(profile.getUUID().toString(), profile);
    }

    public void saveProfile(Context context, VpnProfile profile) {
        addProfile(profile);
    }

    public void saveProfileList(Context context) {
        // Profiles live for the process only; there is nothing more to write.
    }

    public static void setConntectedVpnProfileDisconnected(Context context) {
        // No profile is restarted after a reboot here, so no connected profile is recorded.
    }
}
