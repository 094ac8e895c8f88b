/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here: the app's Application. It makes the app's SharePrefrences and registers the
 * "LocalCertificateStore" KeyStore type.
 */
package org.strongswan.android.logic;

import android.app.Application;

import com.garnorio.util.SharePrefrences;

import java.security.Security;

import org.strongswan.android.security.LocalCertificateKeyStoreProvider;

public class StrongSwanApplication extends Application {
    public static SharePrefrences sharePrefrences;

    @Override
    public void onCreate() {
        super.onCreate();
        sharePrefrences = new SharePrefrences(this);
        Security.addProvider(new LocalCertificateKeyStoreProvider());
    }
}
