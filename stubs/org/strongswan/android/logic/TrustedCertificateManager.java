/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here: lists the CA certificates of the "LocalCertificateStore" KeyStore as LOCAL.
 */
package org.strongswan.android.logic;

import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.Hashtable;

public class TrustedCertificateManager {
    private static TrustedCertificateManager instance;
    private Hashtable<String, X509Certificate> local;

    public enum TrustedCertificateSource {
        LOCAL
    }

    public static synchronized TrustedCertificateManager getInstance() {
        if (instance == null) {
            instance = new TrustedCertificateManager();
        }
        return instance;
    }

    /** Makes the next load() read the store again. */
    public synchronized TrustedCertificateManager reset() {
        local = null;
        return this;
    }

    /** Reads the store unless it was read since the last reset(). */
    public synchronized TrustedCertificateManager load() {
        if (local != null) {
            return this;
        }
        Hashtable<String, X509Certificate> certificates = new Hashtable<>();
        try {
            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            store.load(null, null);
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                Certificate cert = store.getCertificate(alias);
                if (cert instanceof X509Certificate) {
                    certificates.put(alias, (X509Certificate) cert);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        local = certificates;
        return this;
    }

    public synchronized Hashtable<String, X509Certificate> getCACertificates(TrustedCertificateSource source) {
        return new Hashtable<>(load().local);
    }
}
