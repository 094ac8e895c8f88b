/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here. A stand-in IKE daemon, since a VPN engine is not rebuilt: started with a profile's
 * Bundle, it binds VpnStateService and reports the connection as CONNECTED. It opens no network
 * connection.
 */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public class CharonVpnService extends Service {
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            VpnStateService stateService = ((VpnStateService.LocalBinder) service).getService();
            if (stateService.getState() == VpnStateService.State.CONNECTING) {
                stateService.setState(VpnStateService.State.CONNECTED);
            }
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getStringExtra("_uuid") != null) {
            bindService(new Intent(this, VpnStateService.class), connection, Context.BIND_AUTO_CREATE);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
