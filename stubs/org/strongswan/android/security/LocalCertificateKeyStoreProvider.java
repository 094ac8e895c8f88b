/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here: provides the KeyStore type "LocalCertificateStore".
 */
package org.strongswan.android.security;

import java.security.Provider;

public class LocalCertificateKeyStoreProvider extends Provider {
    public LocalCertificateKeyStoreProvider() {
        super("LocalCertificateKeyStoreProvider", "1.0", "KeyStore for local certificates");
        put("KeyStore.LocalCertificateStore", LocalCertificateKeyStoreSpi.class.getName());
    }
}
