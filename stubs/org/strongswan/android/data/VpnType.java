/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here: the kinds of VPN profile and what each needs.
 */
package org.strongswan.android.data;

import java.util.EnumSet;

public enum VpnType {
    IKEV2_EAP(EnumSet.of(VpnTypeFeature.USER_PASS));

    public enum VpnTypeFeature {
        USER_PASS
    }

    private final EnumSet<VpnTypeFeature> features;

    VpnType(EnumSet<VpnTypeFeature> features) {
        this.features = features;
    }

    public boolean has(VpnTypeFeature feature) {
        return features.contains(feature);
    }
}
