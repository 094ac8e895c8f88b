/*
 * Part of a small replacement for the strongSwan engine (org.strongswan.android), which is not
 * served here: holds the IKEv2 connection's state for the activities bound to it. connect() takes
 * the profile named by the Bundle's "_uuid" and goes CONNECTING; CharonVpnService, the stand-in
 * IKE daemon, reports CONNECTED or an error; disconnect() goes back to DISABLED. Listeners hear
 * every change on the main thread, after the call that made it.
 */
package org.strongswan.android.logic;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.strongswan.android.data.VpnProfile;
import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.logic.imc.ImcState;

public class VpnStateService extends Service {
    private final List<VpnStateListener> listeners = new CopyOnWriteArrayList<>();
    private final IBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private State state = State.DISABLED;
    private ErrorState errorState = ErrorState.NO_ERROR;
    private ImcState imcState = ImcState.UNKNOWN;
    private VpnProfile profile;
    private long connectionID;

    public enum State {
        DISABLED,
        CONNECTING,
        CONNECTED
    }

    public enum ErrorState {
        NO_ERROR,
        AUTH_FAILED,
        PEER_AUTH_FAILED,
        LOOKUP_FAILED,
        UNREACHABLE
    }

    public interface VpnStateListener {
        void stateChanged();
    }

    public class LocalBinder extends Binder {
        public VpnStateService getService() {
            return VpnStateService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerListener(VpnStateListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    public State getState() {
        return state;
    }

    public ErrorState getErrorState() {
        return errorState;
    }

    public ImcState getImcState() {
        return imcState;
    }

    public VpnProfile getProfile() {
        return profile;
    }

    /** Counts the connections started, so that an error can be told apart from an earlier one. */
    public long getConnectionID() {
        return connectionID;
    }

    public void connect(Bundle profileInfo, boolean fromScratch) {
        VpnProfileDataSource dataSource = new VpnProfileDataSource(this).open();
        VpnProfile next = dataSource.getVpnProfile(profileInfo.getString("_uuid"));
        dataSource.close();
        if (next == null) {
            return;
        }
        profile = next;
        connectionID++;
        errorState = ErrorState.NO_ERROR;
        imcState = ImcState.UNKNOWN;
        setState(State.CONNECTING);
    }

    public void disconnect() {
        setState(State.DISABLED);
    }

    /** Called by the IKE daemon as the connection comes up or goes down. */
    public void setState(State state) {
        this.state = state;
        notifyListeners();
    }

    /** Called by the IKE daemon when the connection fails. */
    public void setError(ErrorState error, ImcState imc) {
        errorState = error;
        imcState = imc;
        notifyListeners();
    }

    private void notifyListeners() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (VpnStateListener listener : listeners) {
                    listener.stateChanged();
                }
            }
        });
    }
}
