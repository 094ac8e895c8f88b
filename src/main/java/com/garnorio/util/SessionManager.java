/*
 * Reads and writes user, server and connection settings in the private SharedPreferences file
 * "prefe_app". Each setter puts one value through the single Editor made in the constructor and
 * commits it at once. Each getter reads from the same SharedPreferences and returns a fixed
 * default when the key is absent. getInstance keeps one shared object, but the constructor is
 * public too, so separate objects can exist, and they all read and write the same file.
 */
package com.garnorio.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    /**
     * These strings are the key names stored in the file. Renaming one makes values saved under
     * the old name unreachable.
     */
    public static final String KEY_COO_SERVERE = "KEY_COO_SERVERE";
    public static final String KEY_CITY = "mCity";
    public static final String KEY_CONTRY = "mContry";
    public static final String KEY_ICON = "mIcon";
    public static final String KEY_IP_GATEWAY = "mIpGateway";
    public static final String KEY_M_NAME = "mName";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_PORT = "port";
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_SUBS_ACTIVATE = "KEY_SUBS_ACTIVATE";
    public static final String KEY_TYPE = "mType";
    public static final String KEY_USER_NAME = "username";
    public static final String KEY_VPNUNAME = "vpnuname";
    private static final String PREF_NAME = "prefe_app";
    private static SessionManager sm;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    Context _context;
    /**
     * Every setter reuses this one Editor. Each commit applies its single change synchronously, so
     * a get right after a set returns the new value.
     */
    SharedPreferences.Editor editor;
    SharedPreferences pref;

    public SessionManager(Context context) {
        this._context = context;
        this.pref = context.getSharedPreferences(PREF_NAME, this.PRIVATE_MODE);
        this.editor = this.pref.edit();
    }

    /**
     * The Context from the first call is kept for the life of the process; later calls ignore
     * their argument.
     */
    public static SessionManager getInstance(Context context) {
        if (sm == null) {
            sm = new SessionManager(context);
        }
        return sm;
    }

    public void setPassword(String password) {
        this.editor.putString(KEY_PASSWORD, password);
        this.editor.commit();
    }

    public void setUserName(String userName) {
        this.editor.putString(KEY_USER_NAME, userName);
        this.editor.commit();
    }

    public void setPort(String port) {
        this.editor.putString(KEY_PORT, port);
        this.editor.commit();
    }

    /**
     * Returns 0 when no start time has been saved.
     */
    public long getStartTime() {
        return this.pref.getLong(KEY_START_TIME, 0);
    }

    public void setStartTime(long startTime) {
        this.editor.putLong(KEY_START_TIME, startTime);
        this.editor.commit();
    }

    public void setConnServer(String server) {
        this.editor.putString(KEY_COO_SERVERE, server);
        this.editor.commit();
    }

    public String getConnServer() {
        // Returns an empty string when nothing is saved, as do the other String getters except
        // getPort.
        return this.pref.getString(KEY_COO_SERVERE, "");
    }

    public String getPassword() {
        return this.pref.getString(KEY_PASSWORD, "");
    }

    public String getVpnUname() {
        return this.pref.getString(KEY_VPNUNAME, "");
    }

    public String getUserName() {
        return this.pref.getString(KEY_USER_NAME, "");
    }

    /**
     * Defaults to "80 tcp", a port followed by a protocol. Values saved by PortReachable carry an
     * "auto," prefix, as in "auto,443 tcp", so the stored value may or may not start with that
     * prefix.
     */
    public String getPort() {
        return this.pref.getString(KEY_PORT, "80 tcp");
    }

    public void setName(String name) {
        this.editor.putString(KEY_M_NAME, name);
        this.editor.commit();
    }

    public String getName() {
        return this.pref.getString(KEY_M_NAME, "");
    }

    public void setIcon(String icon) {
        this.editor.putString(KEY_ICON, icon);
        this.editor.commit();
    }

    public String getIcon() {
        return this.pref.getString(KEY_ICON, "");
    }

    public void setContry(String country) {
        this.editor.putString(KEY_CONTRY, country);
        this.editor.commit();
    }

    public String getContry() {
        return this.pref.getString(KEY_CONTRY, "");
    }

    public void setCity(String city) {
        this.editor.putString(KEY_CITY, city);
        this.editor.commit();
    }

    public String getCity() {
        return this.pref.getString(KEY_CITY, "");
    }

    public void setIp(String ip) {
        this.editor.putString(KEY_IP_GATEWAY, ip);
        this.editor.commit();
    }

    public String getIp() {
        return this.pref.getString(KEY_IP_GATEWAY, "");
    }

    public void setType(String type) {
        this.editor.putString(KEY_TYPE, type);
        this.editor.commit();
    }

    public String getType() {
        return this.pref.getString(KEY_TYPE, "");
    }

    public void setSubsActivated(boolean isSubs) {
        this.editor.putBoolean(KEY_SUBS_ACTIVATE, isSubs);
        this.editor.commit();
    }

    /**
     * Returns false when the flag was never set.
     */
    public boolean isSubsActivated() {
        return this.pref.getBoolean(KEY_SUBS_ACTIVATE, false);
    }
}
