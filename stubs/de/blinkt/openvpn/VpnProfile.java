/*
 * Part of a small replacement for the OpenVPN engine (de.blinkt.openvpn), which is not served
 * here: a profile that ProfileManager keeps by UUID, with the server that ConfigParser read.
 */
package de.blinkt.openvpn;

import java.util.UUID;

public class VpnProfile {
    public static final int TYPE_USERPASS = 3;

    private final UUID mUuid = UUID.randomUUID();
    public int mAuthenticationType = TYPE_USERPASS;
    public String mName;
    public String mUsername;
    public String mPassword;
    public String mIcon;
    public String mContry;
    public String mCity;
    public String mIp;
    /** The whole client config text. */
    public String mFileNm;
    /** Remote host, port and protocol, written by ConfigParser.convertProfile. */
    public String mServerName;
    public int mServerPort;
    public boolean mUseUdp;

    public VpnProfile(String name) {
        mName = name;
    }

    public UUID getUUID() {
        return mUuid;
    }
}
