/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here: a trusted CA certificate under its alias.
 */
package org.strongswan.android.security;

import java.security.cert.X509Certificate;

public class TrustedCertificateEntry {
    private final String alias;
    private final X509Certificate cert;

    public TrustedCertificateEntry(String alias, X509Certificate cert) {
        this.alias = alias;
        this.cert = cert;
    }
}
