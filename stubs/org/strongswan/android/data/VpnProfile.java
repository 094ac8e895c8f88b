/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here: an IKEv2 profile as VpnProfileDataSource stores it.
 */
package org.strongswan.android.data;

import java.util.UUID;

public class VpnProfile {
    private long id = -1;
    private UUID uuid;
    private String name, gateway, username, password, flag;
    private VpnType vpnType;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public VpnType getVpnType() {
        return vpnType;
    }

    public void setVpnType(VpnType vpnType) {
        this.vpnType = vpnType;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getmFlag() {
        return flag;
    }

    public void setmFlag(String flag) {
        this.flag = flag;
    }

    /** Profiles are the same profile when their UUIDs are equal. */
    @Override
    public boolean equals(Object o) {
        // When either UUID is missing this gives false, whereas strongSwan's profile then compares
        // database IDs.
        return o instanceof VpnProfile && uuid != null && uuid.equals(((VpnProfile) o).uuid);
    }

    @Override
    public int hashCode() {
        return uuid == null ? 0 : uuid.hashCode();
    }
}
