/*
 * Shows one VPN connect screen and drives two VPN stacks behind it: a strongSwan IKEv2 path and an
 * OpenVPN path. On view creation it builds one OpenVPN profile per server from bundled config
 * text, then binds VpnStateService, loads CA certificates in the background and applies the saved
 * server choice through setLocationInfo and changeServer. The connect button toggles the shared
 * App.isStart flag and calls startVPN or stopVPN on the OpenVPN side, whose progress comes back
 * through updateState, while strongSwan state arrives through stateChanged and updateView.
 * SessionManager carries the chosen server's address, credentials and connection start time
 * between these paths. A server change while the OpenVPN link is running stops it, re-parses the
 * new config and restarts it one second later.
 */
package com.garnorio.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.garnorio.HomeActivity;
import com.garnorio.PlansActivity;
import com.garnorio.R;
import com.garnorio.model.ServersItem;
import com.garnorio.util.IPAsync;
import com.garnorio.util.PortReachable;
import com.garnorio.util.Session;
import com.garnorio.util.SessionManager;
import com.garnorio.util.SharePrefrences;
import com.garnorio.util.SingletonRequestQueue;
import com.github.ybq.android.spinkit.SpinKitView;

import de.blinkt.openvpn.LaunchVPN;
import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.App;
import de.blinkt.openvpn.core.ConfigParser;
import de.blinkt.openvpn.core.ConnectionStatus;
import de.blinkt.openvpn.core.IOpenVPNServiceInternal;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.strongswan.android.data.VpnProfileDataSource;
import org.strongswan.android.data.VpnType;
import org.strongswan.android.logic.CharonVpnService;
import org.strongswan.android.logic.StrongSwanApplication;
import org.strongswan.android.logic.TrustedCertificateManager;
import org.strongswan.android.logic.VpnStateService;
import org.strongswan.android.logic.VpnStateService.ErrorState;
import org.strongswan.android.logic.VpnStateService.State;
import org.strongswan.android.logic.imc.ImcState;
import org.strongswan.android.security.TrustedCertificateEntry;

/**
 * Registers as a listener with both stacks: VpnStateService calls stateChanged, and VpnStatus
 * calls updateState, updateByteCount and setConnectedVPN while the fragment is between onResume
 * and onStop. The fragment also handles clicks on the connect button and the location row itself.
 */
public class VPNFragment extends Fragment implements View.OnClickListener, VpnStateService.VpnStateListener, VpnStatus.ByteCountListener, VpnStatus.StateListener {

    /**
     * Tag shared by every dialog shown here, so removeFragmentByTag can drop an old one before a
     * new one appears.
     */
    private static final String DIALOG_TAG = "Dialog";
    /**
     * Extra read by startVpnProfile(Intent) and disconnect(Intent); it holds a profile UUID
     * string, or, for starting only, a long database ID.
     */
    public static final String EXTRA_VPN_PROFILE_ID = "org.strongswan.android.VPN_PROFILE_ID";
    /**
     * Intent action that makes handleIntent start a stored profile once VpnStateService is bound.
     */
    public static final String START_PROFILE = "org.strongswan.android.action.START_PROFILE";
    /**
     * Manager handed back by LoadCertificatesTask and set in its onPostExecute.
     */
    TrustedCertificateManager certificateManager;
    /**
     * First CA entry found or imported by LoadCertificatesTask; loadCertificate does nothing while
     * this is still null.
     */
    private TrustedCertificateEntry trustedCertificateEntry;
    /**
     * Profile database opened in onCreateMainActivity and closed in onDestroy; setProfile inserts
     * into it and disconnectProcess deletes from it.
     */
    private VpnProfileDataSource dataSource;
    /**
     * Intent action that makes handleIntent disconnect, or ask first, through disconnect(Intent).
     */
    public static final String DISCONNECT = "org.strongswan.android.action.DISCONNECT";
    /**
     * Keys of the profile info Bundle: the name fills the ConfirmationDialog title,
     * REQUIRES_PASSWORD decides whether startVpnProfile(Bundle) asks for credentials, and
     * RECONNECT picks the dialog wording.
     */
    private static final String PROFILE_NAME = "org.strongswan.android.MainActivity.PROFILE_NAME";
    private static final String PROFILE_REQUIRES_PASSWORD = "org.strongswan.android.MainActivity.REQUIRES_PASSWORD";
    private static final String PROFILE_RECONNECT = "org.strongswan.android.MainActivity.RECONNECT";
    /**
     * Marks a Bundle built by disconnect(Intent) for ConfirmationDialog.
     */
    private static final String PROFILE_DISCONNECT = "DISCONNECT";
    /**
     * Request code for the VpnService consent activity; onActivityResult starts the connection
     * only for this code.
     */
    private static final int PREPARE_VPN_SERVICE = 0;
    /**
     * strongSwan profile last built by setProfile or loaded by startVpnProfile(Intent); its
     * gateway is shown as the VPN address and compared with the stored server address in
     * setUserVisibleHint.
     */
    private org.strongswan.android.data.VpnProfile profile;
    /**
     * True between onStart and onStop; handleIntent registers the state listener only while it is
     * true, since onStart registers it itself when the service is already bound.
     */
    private boolean mVisible;
    /**
     * Profile info kept while the consent activity is open, so onActivityResult can still pass it
     * to CharonVpnService.
     */
    private Bundle mProfileInfo;
    /**
     * Bundle keys under which the two connection IDs survive recreation.
     */
    private static final String KEY_ERROR_CONNECTION_ID = "error_connection_id";
    private static final String KEY_DISMISSED_CONNECTION_ID = "dismissed_connection_id";
    private VpnStateService mService;
    /**
     * Connection ID of the last error seen by reportError.
     */
    private long mErrorConnectionID;
    /**
     * Highest connection ID whose error was already shown; reportError ignores errors at or below
     * it.
     */
    private long mDismissedConnectionID;
    /**
     * OpenVPN service interface, set by mConnection while bound between onResume and onPause; when
     * null, stopVPNConnection can only mark the profile disconnected.
     */
    private IOpenVPNServiceInternal mOpenVPNService;
    /**
     * OpenVPN profile, taken from vpnProfileList, that setData parses into and startVPN launches.
     */
    private VpnProfile currentVpnProfile;

    /**
     * Binding to VpnStateService; handleIntent waits for onServiceConnected so mService is set
     * before the hosting intent is acted on.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A null mService makes the guards in methods such as onStart, disconnectProcess,
            // isConnected and disconnect skip service calls.
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((VpnStateService.LocalBinder) service).getService();
            handleIntent();
        }
    };

    /**
     * Shared singleton holding the server list read by setLocationInfo, changeServer and
     * setVPNProfileData.
     */
    private Session session = Session.getInstance();
    /**
     * Runs the strongSwan stopwatch; created in onCreateMainActivity.
     */
    Handler handler;
    /**
     * Runs the OpenVPN stopwatch and the delayed restarts; setData replaces it with a new Handler
     * on each call.
     */
    Handler handlerOpenVPN;
    /**
     * strongSwan stopwatch state, written by runnable and reset by disconnectProcess; as fields
     * they all start at zero.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    int Seconds, Minutes, Hours;
    /**
     * Stores the chosen server's address, credentials, flag, port setting and connection start
     * time, read by both VPN paths.
     */
    private SessionManager sm;

    SpinKitView spinKitView;

    TextView tvVPNDisConnection, tvVPNLocationName, tvVPNCurrentId, tvVPNNewId;
    ImageView ivVPNDisConnect, ivVPNLocationIcon;
    RelativeLayout rlCurrentLocation;
    /**
     * True while strongSwan is connecting or connected, as set by updateView; setUserVisibleHint
     * forces a reconnect only when it is set.
     */
    private boolean disConnectFlag = false;
    /**
     * Set when setUserVisibleHint disconnects for a server change; the DISABLED case of updateView
     * clears it after starting the reconnect.
     */
    private boolean reconnectFlag = false;

    /**
     * Factory that stores the given text under the tabName argument.
     */
    public static VPNFragment newInstance(String strText) {
        VPNFragment fragment = new VPNFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", strText);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_vpn, container, false);
        ivVPNDisConnect = view.findViewById(R.id.ivVPNDisConnect);
        ivVPNLocationIcon = view.findViewById(R.id.ivVPNLocationIcon);

        tvVPNDisConnection = view.findViewById(R.id.tvVPNDisConnection);
        tvVPNLocationName = view.findViewById(R.id.tvVPNLocationName);
        rlCurrentLocation = view.findViewById(R.id.rlCurrentLocation);
        spinKitView = view.findViewById(R.id.spinKitView);
        tvVPNCurrentId = view.findViewById(R.id.tvVPNCurrentId);
        tvVPNNewId = view.findViewById(R.id.tvVPNNewId);


        // Must exist before setVPNProfileData and setLocationInfo, which read and write it.
        sm = new SessionManager(getActivity());

        // Starts the current-IP request and wires the two click listeners.
        setup();
        // Must run before onCreateMainActivity, whose setLocationInfo call reaches changeServer,
        // which indexes vpnProfileList and reads currentVpnProfile, both filled here.
        setVPNProfileData();
        // Binds VpnStateService, starts certificate loading and applies the saved server choice.
        onCreateMainActivity(savedInstanceState);

        return view;
    }

    private void setup() {
        getIp();
        ivVPNDisConnect.setOnClickListener(this);
        rlCurrentLocation.setOnClickListener(this);
    }

    /**
     * Copies the server at the saved list position into SessionManager, shows its flag and name,
     * then lets changeServer switch the OpenVPN profile to match. The server name also fills the
     * country and city fields. Runs on creation and each time the fragment becomes visible, so a
     * position saved elsewhere in the meantime is picked up.
     */
    private void setLocationInfo() {
        SharePrefrences sharedPreferences = StrongSwanApplication.sharePrefrences;
        int serverPosition = sharedPreferences.getIntPref(SharePrefrences.strServerPosition);

        ServersItem currentServerDetails = session.getServerPositionItem(serverPosition);

        // setProfile and setData later read these values, so they must be written before either
        // runs.
        sm.setName(currentServerDetails.getName());
        sm.setIcon(currentServerDetails.getFlag());
        sm.setContry(currentServerDetails.getName());
        sm.setCity(currentServerDetails.getName());
        sm.setIp(currentServerDetails.getIp());
        sm.setUserName(currentServerDetails.getUn());
        sm.setPassword(currentServerDetails.getPs());

        Log.d("TAG", "setLocationInfo: -=-=->>>N>" + currentServerDetails.getName());
        Log.d("TAG", "setLocationInfo: -=-=->>>F>" + currentServerDetails.getFlag());

        // Flags are loaded from the assets flag folder; if opening or decoding fails, the
        // exception is only printed and the previous icon stays.
        String path = "flag/" + currentServerDetails.getFlag();
        InputStream ims;
        try {
            ims = getActivity().getAssets().open(path);
            Drawable drawable = Drawable.createFromStream(ims, null);
            ivVPNLocationIcon.setImageDrawable(drawable);
            if (ims != null) {
                ims.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        tvVPNLocationName.setText(currentServerDetails.getName());

        // changeServer indexes vpnProfileList with the same saved position, so the list must
        // already hold one profile per server.
        changeServer();
    }

    @Override
    public void onClick(View view) {
        // The location row moves the host's view pager to page 1. The connect button first checks
        // the subscription: without one it opens PlansActivity, with one it toggles the OpenVPN
        // link through App.isStart.
        switch (view.getId()) {
            case R.id.rlCurrentLocation:
                HomeActivity.changeViewPagerPosition(1);
                break;
            case R.id.ivVPNDisConnect:
                SessionManager sessionManager = new SessionManager(getActivity());
                if (sessionManager.isSubsActivated()) {
                    // The Runnable is run at once on the calling thread, not posted, so the toggle
                    // finishes before onClick returns.
                    new Runnable() {
                        @Override
                        public void run() {
                            // The flag is raised before startVPN because startVPN lowers it again
                            // when there is no profile or the launch throws, leaving the button
                            // ready to retry.
                            if (!App.isStart) {
                                App.isStart = true;
                                startVPN();
                            } else {
                                stopVPN();
                                App.isStart = false;
                            }
                        }
                    }.run();
                } else {
                    startActivity(new Intent(getActivity(), PlansActivity.class));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Tears down the strongSwan link: removes the stored profile from the database, asks the
     * service to disconnect and zeroes the stopwatch, including the start time kept in
     * SessionManager. Nothing happens while the service is unbound. handler must already exist,
     * which onCreateMainActivity ensures.
     */
    private void disconnectProcess() {
        if (mService != null) {
            if (profile != null) {
                Log.v("profile", profile.getId() + "");
                dataSource.deleteVpnProfile(profile);
            }
            mService.disconnect();
            tvVPNDisConnection.setText("Disconnecting...");
            sm.setStartTime(0);
            MillisecondTime = 0L;
            StartTime = 0L;
            TimeBuff = 0L;
            UpdateTime = 0L;
            Seconds = 0;
            Minutes = 0;
            Hours = 0;
            // Stops the self-reposting stopwatch; without this it would keep ticking after the
            // link is down.
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * Each time the page becomes visible with an activity attached, the saved server is reapplied.
     * If strongSwan is up on a gateway other than the newly stored address, it disconnects and
     * sets reconnectFlag. Example: the profile gateway is server A and the stored address is now
     * server B, so disconnectProcess runs; when updateView later sees DISABLED, loadCertificate
     * builds a profile for B and connects.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && getActivity() != null) {
            setLocationInfo();
            if (profile != null && !sm.getIp().equals(profile.getGateway()) && disConnectFlag) {
                disconnectProcess();
                reconnectFlag = true;
            }
        }
    }

    /**
     * Sets up the strongSwan side: the service binding (handleIntent follows on connection),
     * background certificate loading, the profile database and the stopwatch handler, then
     * restores the error IDs and applies the saved server.
     */
    private void onCreateMainActivity(Bundle savedInstanceState) {
        getActivity().bindService(new Intent(getActivity(), VpnStateService.class), mServiceConnection, Context.BIND_AUTO_CREATE);
        // Runs on the thread pool executor so it does not queue behind other AsyncTasks on the
        // default serial executor.
        new LoadCertificatesTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        dataSource = new VpnProfileDataSource(getActivity());
        dataSource.open();

        handler = new Handler();
        mErrorConnectionID = 0;
        mDismissedConnectionID = 0;

        // Only the error key is checked, since onSaveInstanceState always writes both keys
        // together; the Long values are unboxed into the long fields.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_ERROR_CONNECTION_ID)) {
            mErrorConnectionID = (Long) savedInstanceState.getSerializable(KEY_ERROR_CONNECTION_ID);
            mDismissedConnectionID = (Long) savedInstanceState
                    .getSerializable(KEY_DISMISSED_CONNECTION_ID);
        }

        // Last step, so handler exists before changeServer can post a delayed restart on it.
        setLocationInfo();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_ERROR_CONNECTION_ID, mErrorConnectionID);
        outState.putSerializable(KEY_DISMISSED_CONNECTION_ID, mDismissedConnectionID);
    }

    /**
     * If the service bound earlier, register and redraw now; otherwise handleIntent does both once
     * binding completes, as mVisible is already true by then.
     */
    @Override
    public void onStart() {
        super.onStart();
        mVisible = true;
        if (mService != null) {
            mService.registerListener(this);
            updateView();
        }
    }

    /**
     * Parses one bundled CA certificate and adds it to the local store. A parse failure shows a
     * toast and returns false; a store failure returns false without a message.
     */
    private boolean importCertificate(int index) {
        X509Certificate cert = parseCertificate(index);
        if (cert == null) {
            Toast.makeText(getActivity(), R.string.cert_import_failed, Toast.LENGTH_LONG).show();
            return false;
        }
        if (storeCertificate(cert)) {
            return true;
        }
        return false;
    }

    /**
     * Index 1 reads one asset certificate and every other index reads the other. Any certificate
     * or IO exception is printed and null returned.
     */
    private X509Certificate parseCertificate(int index) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            InputStream ims;
            if (index == 1) {
                ims = getActivity().getAssets().open("ca-cert1.pem");
            } else {
                ims = getActivity().getAssets().open("ca-cert0.pem");
            }
            return (X509Certificate) factory.generateCertificate(ims);
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the certificate into the strongSwan local certificate store, then resets
     * TrustedCertificateManager so its next load() sees the new entry. Any exception gives false.
     */
    private boolean storeCertificate(X509Certificate cert) {
        try {
            KeyStore store = KeyStore.getInstance("LocalCertificateStore");
            store.load(null, null);
            store.setCertificateEntry(
                    null, cert);
            TrustedCertificateManager.getInstance().reset();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * React to the intent of the hosting activity
     */
    private void handleIntent() {
        // Reads the hosting activity's intent; an intent with neither action only leads to the
        // listener step below.
        Intent intent = getActivity().getIntent();
        if (START_PROFILE.equals(intent.getAction())) {
            startVpnProfile(intent);
        } else if (DISCONNECT.equals(intent.getAction())) {
            disconnect(intent);
        }
        // mService was just set by onServiceConnected, so it is not null here.
        if (mVisible) {
            mService.registerListener(this);
            updateView();
        }
    }

    /**
     * Start the profile specified in the extra EXTRA_VPN_PROFILE_ID (as UUID String or long)
     *
     * @param intent Intent
     */
    private void startVpnProfile(Intent intent) {
        // A local data source is opened and closed here, separate from the field one kept open for
        // the fragment's life.
        VpnProfileDataSource dataSource = new VpnProfileDataSource(getActivity());
        dataSource.open();
        // A UUID string takes priority; otherwise a positive long ID is tried, and the default 0
        // means the extra is absent.
        String uuidString = intent.getStringExtra(EXTRA_VPN_PROFILE_ID);
        if (uuidString != null) {
            profile = dataSource.getVpnProfile(uuidString);
        } else {
            long id = intent.getLongExtra(EXTRA_VPN_PROFILE_ID, 0);
            if (id > 0) {
                profile = dataSource.getVpnProfile(id);
            }
        }
        dataSource.close();
        // Without a profile the user gets a toast and the hosting activity is closed.
        if (profile != null) {
            // Calls the VpnProfile overload, which decides between confirming and starting.
            startVpnProfile(profile);
        } else {
            Toast.makeText(getActivity(), R.string.profile_not_found, Toast.LENGTH_LONG).show();
            getActivity().finish();
        }
    }

    /**
     * Start the given VPN profile, asking for confirmation if a connection
     * is already active.
     *
     * @param profile VPN profile
     */
    public void startVpnProfile(org.strongswan.android.data.VpnProfile profile) {
        // The Bundle carries what CharonVpnService and the dialogs need; REQUIRES_PASSWORD is true
        // when the profile type has the user-password feature.
        Bundle info = new Bundle();
        info.putString("_uuid", profile.getUUID().toString());
        info.putString("username", profile.getUsername());
        info.putString("password", profile.getPassword());
        info.putBoolean(PROFILE_REQUIRES_PASSWORD, profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        info.putString(PROFILE_NAME, profile.getName());
        // Any dialog under DIALOG_TAG is removed first, so at most one is shown.
        removeFragmentByTag(DIALOG_TAG);
        if (isConnected()) {
            // RECONNECT is true when the active profile has the same UUID, which switches
            // ConfirmationDialog to its reconnect wording.
            info.putBoolean(PROFILE_RECONNECT, mService.getProfile().getUUID().equals(profile.getUUID()));
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.setArguments(info);
            dialog.show(getActivity().getFragmentManager(), DIALOG_TAG);
        } else {
            startVpnProfile(info);
        }
    }

    /**
     * Counts as connected only with a bound service, no error state and a CONNECTING or CONNECTED
     * state; a connection in any error state is treated as idle.
     */
    private boolean isConnected() {
        if (mService == null) {
            return false;
        }
        if (mService.getErrorState() != ErrorState.NO_ERROR) {
            return false;
        }
        return (mService.getState() == State.CONNECTED ||
                mService.getState() == State.CONNECTING);
    }

    /**
     * Start the given VPN profile or ask for the user credentials.
     *
     * @param info Bundle containing VPN profile info
     */
    private void startVpnProfile(Bundle info) {
        Log.v("size", "startVpnProfile");
        // Goes straight to consent when the profile needs no password or already has one; only a
        // password-type profile without one reaches LoginDialog.
        if (!info.getBoolean(PROFILE_REQUIRES_PASSWORD)
                || info.getString("password") != null) {
            prepareVpnService(info);
        } else {
            LoginDialog dialog = new LoginDialog();
            dialog.setArguments(info);
            dialog.show(getActivity().getFragmentManager(), DIALOG_TAG);
        }
    }

    /**
     * VpnService.prepare returns an Intent when the user still has to grant VPN consent and null
     * when consent is already given. Both routes end in onActivityResult with PREPARE_VPN_SERVICE,
     * so the start logic lives in one place.
     */
    protected void prepareVpnService(Bundle info) {
        Log.v("size", "prepareVpnService");
        Intent intent;
        try {
            intent = android.net.VpnService.prepare(getActivity());
        } catch (IllegalStateException ex) {
            VpnNotSupportedError.showWithMessage(getActivity(), R.string.vpn_not_supported_during_lockdown);
            return;
        }
        // Stored before the consent screen opens, because onActivityResult reads it after the
        // round trip.
        mProfileInfo = info;
        if (intent != null) {
            try {
                startActivityForResult(intent, PREPARE_VPN_SERVICE);
            } catch (ActivityNotFoundException ex2) {
                VpnNotSupportedError.showWithMessage(getActivity(), R.string.vpn_not_supported);
            }
        } else {
            // Consent already held: the result handler is called directly as if the user had
            // accepted.
            onActivityResult(PREPARE_VPN_SERVICE, Activity.RESULT_OK, null);
        }
    }

    /**
     * Directly disconnect the given profile if it is the active one,
     * otherwise show the disconnect dialog to confirm.
     *
     * @param intent Intent containing a VPN profile to disconnect
     */
    private void disconnect(Intent intent) {
        // Clears any open dialog before deciding.
        removeFragmentByTag(DIALOG_TAG);

        // Only a UUID string is accepted here, unlike the start path, which also takes a long ID;
        // without one the profile stays null and the confirmation dialog is shown.
        org.strongswan.android.data.VpnProfile profile = null;
        String uuidString = intent.getStringExtra(EXTRA_VPN_PROFILE_ID);
        if (uuidString != null) {
            VpnProfileDataSource dataSource = new VpnProfileDataSource(getActivity());
            dataSource.open();
            profile = dataSource.getVpnProfile(uuidString);
            dataSource.close();
        }

        // With the service unbound nothing more happens and the activity stays open.
        if (mService != null) {
            if (mService.getState() == State.CONNECTED ||
                    mService.getState() == State.CONNECTING) {
                // The named profile is the active one, so it is disconnected without asking and
                // the activity closes.
                if (profile != null && profile.equals(mService.getProfile())) {
                    mService.disconnect();
                    getActivity().finish();
                } else {
                    // Another profile, or none, was named, so the user is asked through
                    // ConfirmationDialog.
                    Bundle info = new Bundle();
                    info.putBoolean(PROFILE_DISCONNECT, true);
                    ConfirmationDialog dialog = new ConfirmationDialog();
                    dialog.setArguments(info);
                    dialog.show(getActivity().getFragmentManager(), DIALOG_TAG);
                }
            } else {
                // Neither connecting nor connected, so there is nothing to disconnect and the
                // activity closes.
                getActivity().finish();
            }
        }
    }

    /**
     * Remove a currently displayed dialog fragment with the given tag
     *
     * @param tag Tag of fragment
     */
    public void removeFragmentByTag(String tag) {
        // Uses the platform fragment manager, matching the android.app DialogFragment classes
        // below.
        FragmentManager fm = getActivity().getFragmentManager();
        android.app.Fragment fragment = fm.findFragmentByTag(tag);

        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(fragment);
            // commit is asynchronous, so the removal takes effect after the current message rather
            // than at once.
            ft.commit();
        }
    }

    /**
     * Updates labels and visibility of UI elements depending on the VpnState.
     */
    public void updateView() {
        // reportError runs first; for an error not yet shown it shows a toast and clearError
        // disconnects, which leads to a later DISABLED update.
        reportError(mService.getConnectionID(), mService.getErrorState(), mService.getImcState());
        State state = mService.getState();
        switch (state) {
            case CONNECTING:
                // CONNECTING shrinks the button and, when the animation ends, swaps it for the
                // spinner.
                ivVPNDisConnect.animate().scaleX(0).scaleY(0).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ivVPNDisConnect.setVisibility(View.INVISIBLE);
                        spinKitView.setVisibility(View.VISIBLE);
                    }
                });
                tvVPNDisConnection.setText("Connecting...");
                disConnectFlag = true;
                break;
            case DISABLED:
                // DISABLED restores the idle button and text and hides the VPN address.
                disConnectFlag = false;
                tvVPNDisConnection.setText(getResources().getString(R.string.make_my_internet_connection_private));
                ivVPNDisConnect.setImageResource(R.drawable.disconnected);
                ivVPNDisConnect.animate().scaleX(1).scaleY(1).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ivVPNDisConnect.setVisibility(View.VISIBLE);
                        spinKitView.setVisibility(View.GONE);
                    }
                });
                tvVPNNewId.setVisibility(View.INVISIBLE);
                // A disconnect forced by a server change in setUserVisibleHint is followed here by
                // a connect to the new server, and the flag is cleared so this happens once.
                if (reconnectFlag) {
                    loadCertificate();
                    reconnectFlag = false;
                }
                break;
            case CONNECTED:
                ivVPNDisConnect.animate().scaleX(1).scaleY(1).setDuration(300).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        ivVPNDisConnect.setVisibility(View.VISIBLE);
                        spinKitView.setVisibility(View.GONE);
                    }
                });
                ivVPNDisConnect.setImageResource(R.drawable.connected);
                tvVPNDisConnection.setText("Tap to Disconnect");
                disConnectFlag = true;
                Log.v("updateview", "middle" + sm.getStartTime());
                // A start time already kept in SessionManager is reused so the timer continues;
                // otherwise timing starts from the current uptime.
                if (sm.getStartTime() != 0) {
                    StartTime = sm.getStartTime();
                    Log.v("starttime", StartTime + "");
                } else {
                    StartTime = SystemClock.uptimeMillis();
                }

                // Starts the stopwatch at once; it then reposts itself every second.
                handler.postDelayed(runnable, 0);
                // A connection started elsewhere may leave profile null, so one is built from the
                // stored server before its gateway is shown.
                if (profile == null) {
                    setProfile();
                }
                tvVPNNewId.setVisibility(View.VISIBLE);
                tvVPNNewId.setText("VPN Ip : " + profile.getGateway());

                break;
            default:
                break;
        }
    }


    /**
     * Posts one low-importance notification that opens HomeActivity when tapped. The fixed
     * notification ID 2 means a later call replaces the earlier one, and creating a channel that
     * already exists has no further effect.
     */
    private void callNotification(String title, String text) {
        Intent notificationIntent = new Intent(getActivity(), HomeActivity.class);
        String CHANNEL_ID = "MYCHANNEL";
        // NotificationChannel and the channel-aware builder need API level 26 or higher.
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "name", NotificationManager.IMPORTANCE_LOW);

        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 1, notificationIntent, 0);
        Notification notification = new Notification.Builder(getActivity(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setChannelId(CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();

        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);
        notificationManager.notify(2, notification);

    }


    /**
     * Display an error if the VPN service reported an error.
     *
     * @param connectionID ID to identify the connection that caused the error
     * @param error        Error reported by VPNService
     */
    private boolean reportError(long connectionID, ErrorState error, ImcState state) {
        Log.v("state", connectionID + " cid");
        Log.v("state", mDismissedConnectionID + " mdid");
        // Example: the dismissed ID is 3 and the service reports connection 4 with UNREACHABLE; 4
        // > 3, so mErrorConnectionID becomes 4 and the toast shows, then clearError sets the
        // dismissed ID to 4, so the next call for connection 4 turns into NO_ERROR and nothing is
        // shown twice.
        if (connectionID > mDismissedConnectionID) {
            mErrorConnectionID = connectionID;
        } else {
            error = ErrorState.NO_ERROR;
        }

        switch (error) {
            case NO_ERROR:
                return false;
            case AUTH_FAILED:
                // An auth failure with an IMC BLOCK state gets the assessment-failed message
                // instead.
                if (state == ImcState.BLOCK) {
                    showErrorDialog(R.string.error_assessment_failed);
                } else {
                    showErrorDialog(R.string.error_auth_failed);
                }
                return true;
            case LOOKUP_FAILED:
                showErrorDialog(R.string.error_lookup_failed);
                return true;
            case UNREACHABLE:
                showErrorDialog(R.string.error_unreachable);
                return true;
            case PEER_AUTH_FAILED:
                showErrorDialog(R.string.error_peer_auth_failed);
                return false;
        }
        return false;
    }

    /**
     * The message appears as a short toast, and clearError then disconnects and marks the error
     * dismissed.
     */
    private void showErrorDialog(int messageId) {
        Toast.makeText(getActivity(), getString(messageId), Toast.LENGTH_SHORT).show();
        clearError();
    }

    /**
     * Disconnect and mark the current error as dismissed.
     */
    private void clearError() {
        // Disconnects only with a bound service, but the dismissed ID is recorded either way.
        if (mService != null) {
            mService.disconnect();
        }
        mDismissedConnectionID = mErrorConnectionID;
    }

    @Override
    public void stateChanged() {
        updateView();
    }

    /**
     * Runs only after LoadCertificatesTask has found or imported a CA entry; before that, a
     * reconnect request from updateView is dropped.
     */
    private void loadCertificate() {
        if (trustedCertificateEntry != null) {
            setupProfle(trustedCertificateEntry);
        }
    }


    /**
     * Builds a fresh profile from SessionManager and starts it through onVpnProfileSelected.
     */
    private void setupProfle(TrustedCertificateEntry certificateEntry) {

        setProfile();
        onVpnProfileSelected(profile);
    }

    /**
     * Each call creates a new IKEv2 EAP profile with a random UUID, using the stored server
     * address as both name and gateway plus the stored flag and credentials, inserts it into the
     * database and makes it the current profile.
     */
    private void setProfile() {
        org.strongswan.android.data.VpnProfile newProfile = new org.strongswan.android.data.VpnProfile();

        newProfile.setName(sm.getIp());
        newProfile.setGateway(sm.getIp());
        newProfile.setVpnType(VpnType.IKEV2_EAP);
        newProfile.setmFlag(sm.getIcon());
        newProfile.setUUID(UUID.randomUUID());
        newProfile.setUsername(sm.getUserName());
        newProfile.setPassword(sm.getPassword());

        Log.v("size", "id-=-=>>" + newProfile.getGateway());
        Log.v("size", "user-=-=>>" + newProfile.getUsername());
        dataSource.insertProfile(newProfile);
        profile = newProfile;
    }

    /**
     * Start the given profile, asking for confirmation if a connection is active.
     *
     * @param profile selected profile
     */
    public void onVpnProfileSelected(org.strongswan.android.data.VpnProfile profile) {
        Log.v("size", "selected");
        Bundle info = new Bundle();
        info.putString("_uuid", profile.getUUID().toString());
        info.putLong("_id", profile.getId());
        info.putString("username", profile.getUsername());
        info.putString("password", profile.getPassword());
        info.putBoolean(PROFILE_REQUIRES_PASSWORD, profile.getVpnType().has(VpnType.VpnTypeFeature.USER_PASS));
        info.putString(PROFILE_NAME, profile.getName());
        removeFragmentByTag(DIALOG_TAG);
        if (mService != null && mService.getState() == State.CONNECTED) {
            info.putBoolean(PROFILE_RECONNECT,
                    mService.getProfile().getId() == profile.getId());
            ConfirmationDialog dialog = new ConfirmationDialog();
            dialog.setArguments(info);
            dialog.show(getActivity().getFragmentManager(), DIALOG_TAG);
        } else {
            startVpnProfile(info);
        }
    }

    private void getIp() {
        RequestQueue requestQueue1 = SingletonRequestQueue.getInstance(getActivity()).getRequestQueue();
        // A plain GET whose text body is the device's public IPv4 address, shown as the current
        // IP.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "https://ipv4.icanhazip.com/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.v("response", "response-=->>" + response);
                    tvVPNCurrentId.setText("Current Ip : " + response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", "" + error.getMessage());
            }
        });

        // The request goes on a fresh queue of its own, which the finished listener below shuts
        // down.
        RequestQueue mRequestQueue = Volley.newRequestQueue(getActivity());
        mRequestQueue.add(stringRequest);

        mRequestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {

            @Override
            public void onRequestFinished(Request<Object> request) {
                // Clears this queue's cache once its one request has finished, and stops its
                // worker threads.
                mRequestQueue.getCache().clear();
                mRequestQueue.stop();
            }

        });


    }


    @Override
    public void onDestroy() {
        // Closes the database opened in onCreateMainActivity and unbinds VpnStateService only when
        // the connection had been made, since mService stays null otherwise.
        super.onDestroy();
        dataSource.close();
        if (mService != null) {
            getActivity().unbindService(mServiceConnection);
        }
    }

    @Override
    public void onStop() {
        // Undoes the onStart and onResume registrations so no callback reaches a stopped fragment.
        mVisible = false;
        if (mService != null) {
            mService.unregisterListener(this);
        }
        VpnStatus.removeStateListener(this);
        VpnStatus.removeByteCountListener(this);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscribes to OpenVPN state and traffic updates, then binds OpenVPNService with its
        // START_SERVICE action to get the control interface; onPause undoes the binding.
        VpnStatus.addStateListener(this);
        VpnStatus.addByteCountListener(this);
        Intent intent = new Intent(getActivity(), OpenVPNService.class);
        intent.setAction("de.blinkt.openvpn.START_SERVICE");
        getActivity().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unbindService(mConnection);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two independent switches follow: one for VPN consent, one for a server pick result.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case PREPARE_VPN_SERVICE:
                // Needs both consent and stored profile info; a cancel or a missing Bundle leaves
                // the link down.
                if (resultCode == Activity.RESULT_OK && mProfileInfo != null) {
                    // The service is started with the profile extras first, then VpnStateService
                    // is told to connect with the same Bundle if it is bound.
                    Intent intent = new Intent(getActivity(), CharonVpnService.class);
                    intent.putExtras(mProfileInfo);
                    getActivity().startService(intent);
                    Log.v("size", "onActivityResult");
                    if (mService != null) {
                        mService.connect(mProfileInfo, true);
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }


        switch (requestCode) {
            // The result for request code 6589 holds a list position under pos, which indexes
            // vpnProfileList in server order.
            case 6589:
                if (data != null) {
                    VpnProfile temp = vpnProfileList.get(data.getIntExtra("pos", -1));
                    Log.d("TAG", "temp: -=--=-=-=-=>>>" + temp.mIp);
                    Log.d("TAG", "temp: -=--=-=-=-=>>>" + temp.mIcon);
                    Log.d("TAG", "temp: -=--=-=-=-=>>>" + temp.mName);
                    Log.d("TAG", "currentVpnProfile: -=--=-=-=-=>>>" + currentVpnProfile.mIp);
                    // Acts only when the picked server's address differs from the current one.
                    // With an auto port setting, the port check must succeed first, and a failed
                    // check changes nothing further; without it the switch happens directly.
                    if (!temp.mIp.equals(currentVpnProfile.mIp)) {
                        currentVpnProfile = temp;
                        if (sm.getPort().contains("auto")) {
                            Log.d("TAG", "if : -=--=-=-=-=>>>" + currentVpnProfile.mIp);
                            new PortReachable(getActivity(), currentVpnProfile.mIp, new PortReachable.OnPortFindListener() {
                                @Override
                                public void onPortFindSuccess() {
                                    // While running, the link is stopped, setData parses the new
                                    // config and the link starts again one second later; when
                                    // idle, only setData runs, so the next start uses the new
                                    // server.
                                    if (App.isStart) {
                                        stopVPN();
                                        App.isStart = false;
                                        setData();
                                        handlerOpenVPN.postDelayed(new Runnable() {
                                            public void run() {
                                                App.isStart = true;
                                                startVPN();
                                            }
                                        }, 1000);
                                    } else {
                                        setData();
                                    }
                                }

                                @Override
                                public void onPortFindFailed(String strMessage) {

                                }
                            }).execute();
                        } else {
                            Log.d("TAG", "else : -=--=-=-=-=>>>" + currentVpnProfile.mIp);
                            // Same stop, parse and delayed restart as above, without the port
                            // check.
                            if (App.isStart) {
                                stopVPN();
                                App.isStart = false;
                                setData();
                                handlerOpenVPN.postDelayed(new Runnable() {
                                    public void run() {
                                        App.isStart = true;
                                        startVPN();
                                    }
                                }, 1000);
                            } else {
                                setData();
                            }
                        }
                    }
                }
                break;
            default:
                break;


        }



    }

    /**
     * OpenVPN stopwatch state, computed by runnableOpenVPN and zeroed by stopVPN.
     */
    long MillisecondTimeOpenVPN, TimeBuffOpenVPN, UpdateTimeOpenVPN = 0L;
    int SecondsOpenVPN, MinutesOpenVPN, HoursOpenVPN;

    /**
     * One OpenVPN profile per server, in the same order as the session server list, so a saved
     * server position indexes both.
     */
    public ArrayList<VpnProfile> vpnProfileList = new ArrayList<>();

    /**
     * Builds that list from the session server list, registering and saving each profile with
     * ProfileManager, whose UUID startVPNConnection later passes to LaunchVPN, then runs setData
     * to parse the starting profile.
     */
    private void setVPNProfileData() {
        WeakReference<Activity> mActivity = new WeakReference<Activity>(getActivity());
        ProfileManager profileManager = ProfileManager.getInstance(mActivity.get());

        for (int i = 0; i < session.getServerList().size(); i++) {


            VpnProfile vpnProfile = new VpnProfile("converted Profile");
            ServersItem currentServerInfo = session.getServerList().get(i);
            Log.v("xml", "-=-=-==->>>" + vpnProfile.mAuthenticationType + " " + currentServerInfo.getName());
            vpnProfile.mName = currentServerInfo.getName();
            // Credentials stay empty here; setData and startVPN copy them in from SessionManager.
            vpnProfile.mUsername = "";
            vpnProfile.mPassword = "";
            vpnProfile.mIcon = currentServerInfo.getFlag();
            vpnProfile.mContry = currentServerInfo.getName();
            vpnProfile.mCity = currentServerInfo.getName();
            vpnProfile.mIp = currentServerInfo.getIp();

            try {
                // mFileNm holds the whole config text read from assets/file/, not a file name. If
                // the read fails, the profile is still listed and saved with empty config text,
                // which setData then fails to parse.
                String configText = HomeActivity.inputStreamToString(getActivity().getAssets().open("file/" + currentServerInfo.getFileName()));
                Log.d("VPN", "jsonResponseFile-=-=-==->>>" + currentServerInfo.getFileName());
                vpnProfile.mFileNm = configText;
            } catch (IOException e) {
                vpnProfile.mFileNm = "";
                e.printStackTrace();
            }

            Log.v("xml", vpnProfile.mIp);
            vpnProfileList.add(vpnProfile);
            profileManager.addProfile(vpnProfile);
            profileManager.saveProfile(mActivity.get(), vpnProfile);
            // The whole list is saved again after every added profile.
            profileManager.saveProfileList(mActivity.get());
        }

        setData();

    }


    /**
     * Prepares currentVpnProfile for launch: refreshes the shown IP, picks the profile, parses its
     * config text with the port setting and copies in the stored credentials. Parse and IO errors
     * are only printed, leaving the profile as it was.
     */
    private void setData() {

        getIP(8);

        // A new Handler replaces the old one on every call; callbacks already posted on the old
        // one still run.
        handlerOpenVPN = new Handler();
        // With no profile chosen yet, the first server's profile is the default.
        if (currentVpnProfile == null && vpnProfileList.size() > 0) {
            currentVpnProfile = vpnProfileList.get(0);
        }
        Log.d("TAG", "setData: -=-=-=>>>>>" + sm.getIp());
        // While the link is running, the profile whose address matches the stored server address
        // is chosen; if several match, the last one wins.
        if (App.isStart) {
            for (VpnProfile vpnProfile : vpnProfileList) {
                Log.d("TAG", "setData: -=-=-=>>>>>" + vpnProfile.mIp);
                if (sm.getIp().equals(vpnProfile.mIp)) {
                    currentVpnProfile = vpnProfile;
                }
            }
        }

        Log.v("icon", currentVpnProfile.mIcon);
        String uriImage = "file:///android_asset/flag/" + currentVpnProfile.mIcon;
        Log.d("TAG", "uriImage: -=-=-=>>>>>" + uriImage);

        try {
            ConfigParser cp = new ConfigParser();
            String port = sm.getPort();
            // An auto setting is stored with a 5-character prefix. Example: auto,443 becomes 443,
            // and a server named X gives X 443 to the parser. A value of just auto has no comma
            // and passes unchanged.
            if(port.contains("auto,")){
                port=port.substring(5);
            }
            Log.v("selected por", port);
            String newport = currentVpnProfile.mName + " " + port;
            // The config text held in mFileNm is turned back into a stream for ConfigParser.
            InputStream is = new ByteArrayInputStream(currentVpnProfile.mFileNm.getBytes(StandardCharsets.UTF_8));
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            cp.parseConfig(br,newport);
            // The parsed settings are written into currentVpnProfile itself.
            cp.convertProfile(currentVpnProfile);
            currentVpnProfile.mUsername = sm.getUserName();
            currentVpnProfile.mPassword = sm.getPassword();
            // Records which server the parsed profile belongs to.
            sm.setConnServer(currentVpnProfile.mName);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ConfigParser.ConfigParseError configParseError) {
            configParseError.printStackTrace();
        }


    }

    /**
     * Loads the public IP in the background and shows it on success; a failure leaves the label as
     * it was.
     */
    private void getIP(int mSecond) {


        new IPAsync(getActivity(), new IPAsync.OnIpLoadListener() {
            @Override
            public void onIpLoadSuccess(String ip) {
                tvVPNCurrentId.setText("Current Ip : " + ip);

            }

            @Override
            public void onIpLoadFailed(String strMessage) {


            }
        }).execute();
    }

    /**
     * Launches the current OpenVPN profile with the stored credentials. With no profile, or if
     * anything throws, App.isStart is lowered so the button starts over on the next tap.
     */
    void startVPN() {
        try {


            if (currentVpnProfile == null) {
                App.isStart = false;
                return;
            }

            currentVpnProfile.mUsername = sm.getUserName();
            currentVpnProfile.mPassword = sm.getPassword();

            startVPNConnection(currentVpnProfile);
        } catch (Exception e1) {

            App.isStart = false;
        }


    }


    /**
     * Stops OpenVPN, shows the idle button, refreshes the shown IP after one second, and clears
     * the stored start time and stopwatch so the next connection is timed from zero.
     */
    void stopVPN() {
        stopVPNConnection();
        handlerOpenVPN.postDelayed(new Runnable() {
            public void run() {
                getIP(8);
            }
        }, 1000);
        showDisconnectedView();
        sm.setStartTime(0);
        Log.v("duration", sm.getStartTime() + "");
        MillisecondTimeOpenVPN = 0L;
        TimeBuffOpenVPN = 0L;
        UpdateTimeOpenVPN = 0L;
        SecondsOpenVPN = 0;
        MinutesOpenVPN = 0;
        HoursOpenVPN = 0;
        // Stops the self-reposting OpenVPN stopwatch.
        handlerOpenVPN.removeCallbacks(runnableOpenVPN);
    }

    /**
     * Swaps the button for the spinner and opens LaunchVPN with the profile UUID; the outcome
     * comes back later through updateState.
     */
    public void startVPNConnection(VpnProfile vpnProfile) {

        ivVPNDisConnect.animate().scaleX(0).scaleY(0).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                ivVPNDisConnect.setVisibility(View.INVISIBLE);
                spinKitView.setVisibility(View.VISIBLE);
            }
        });

        Intent intent = new Intent(getActivity(), LaunchVPN.class);
        Log.d("VPN", "vpn=-=-===-=->>>UUID>" + vpnProfile.getUUID().toString());
        intent.putExtra("de.blinkt.openvpn.shortcutProfileUUID", vpnProfile.getUUID().toString());
        intent.setAction(Intent.ACTION_MAIN);
        startActivity(intent);
    }

    /**
     * Marks the connected profile as disconnected in ProfileManager and, if the service is bound,
     * tells it to stop; a RemoteException is ignored.
     */
    public void stopVPNConnection() {
        ProfileManager.setConntectedVpnProfileDisconnected(getActivity());
        if (mOpenVPNService != null) {
            try {
                mOpenVPNService.stopVPN(false);
            } catch (RemoteException e) {
            }
        }

    }

    @Override
    public void updateByteCount(long in, long out, long diffIn, long diffOut) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (App.isStart) {
                }

            }
        });

    }

    /**
     * Binding to OpenVPNService; the binder is wrapped through the AIDL stub so stopVPNConnection
     * can call it.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            mOpenVPNService = IOpenVPNServiceInternal.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            mOpenVPNService = null;
        }

    };

    /**
     * OpenVPN stopwatch measured against the wall-clock start time in SessionManager. Example: a
     * start 90,500 ms ago gives 90 seconds, so Minutes is 1 and Seconds 30 after the modulo.
     */
    public Runnable runnableOpenVPN = new Runnable() {
        public void run() {
            Log.v("duration-->>", sm.getStartTime() + "");
            MillisecondTimeOpenVPN = System.currentTimeMillis() - sm.getStartTime();
            UpdateTimeOpenVPN = TimeBuffOpenVPN + MillisecondTimeOpenVPN;
            SecondsOpenVPN = (int) (UpdateTimeOpenVPN / 1000);
            MinutesOpenVPN = SecondsOpenVPN / 60;
            HoursOpenVPN = MinutesOpenVPN / 60;
            SecondsOpenVPN = SecondsOpenVPN % 60;
            MinutesOpenVPN = MinutesOpenVPN % 60;
            // Keeps reposting every second until stopVPN removes it from handlerOpenVPN.
            handlerOpenVPN.postDelayed(this, 1000);
        }
    };

    /**
     * Called when OpenVPN reports CONNECTED: shows the connected button, starts the stopwatch and
     * refreshes the IP after one second.
     */
    void setConnected() {
        spinKitView.setVisibility(View.GONE);
        showConnectedView();
        // A start time already stored is kept, so the timer does not restart when CONNECTED is
        // reported again.
        if (sm.getStartTime() == 0L) {
            sm.setStartTime(System.currentTimeMillis());
        }
        handlerOpenVPN.postDelayed(runnableOpenVPN, 0);
        handlerOpenVPN.postDelayed(new Runnable() {
            public void run() {
                getIP(0);
            }
        }, 1000);
    }

    void changeStateButton(Boolean isConnected) {
    }

    /**
     * OpenVPN state callback; its work is moved onto the UI thread before any view is touched.
     */
    @Override
    public void updateState(String state, String logmessage, int localizedResId, ConnectionStatus level) {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                Log.v("updateState", state + " " + logmessage);
                // CONNECTED raises the shared flag and starts the connected view and timer.
                if (state.equals("CONNECTED")) {
                    App.isStart = true;
                    setConnected();
                }

                // AUTH_FAILED drops back to idle with a fixed message. DISCONNECTED, EXITING,
                // RECONNECTING and NONETWORK drop back to idle with OpenVPN's localized message
                // and also run stopVPN; any other state is only logged.
                if (state.equals("AUTH_FAILED")) {
                    App.isStart = false;
                    spinKitView.setVisibility(View.GONE);
                    showDisconnectedView();
                    Toast.makeText(getActivity(), "Wrong Username or Password!", Toast.LENGTH_SHORT).show();
                    changeStateButton(false);
                } else if (state.equals("DISCONNECTED") || (state.equals("EXITING")) || (state.equals("RECONNECTING")) ||
                        (state.equals("NONETWORK"))) {
                    App.isStart = false;
                    spinKitView.setVisibility(View.GONE);
                    showDisconnectedView();
                    Toast.makeText(getActivity(), getString(localizedResId), Toast.LENGTH_SHORT).show();
                    changeStateButton(false);
                    stopVPN();
                }

            }
        });


    }

    /**
     * Grows the button back to full size and, when the animation ends, shows it and hides the
     * spinner.
     */
    private void showConnectedView() {
        ivVPNDisConnect.animate().scaleX(1).scaleY(1).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                ivVPNDisConnect.setVisibility(View.VISIBLE);
                spinKitView.setVisibility(View.GONE);
            }
        });
        ivVPNDisConnect.setImageResource(R.drawable.connected);
    }

    /**
     * Same restore as showConnectedView but with the disconnected image, set before the animation
     * starts.
     */
    private void showDisconnectedView() {
        ivVPNDisConnect.setImageResource(R.drawable.disconnected);
        ivVPNDisConnect.animate().scaleX(1).scaleY(1).setDuration(300).withEndAction(new Runnable() {
            @Override
            public void run() {
                ivVPNDisConnect.setVisibility(View.VISIBLE);
                spinKitView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Only logs the UUID reported by VpnStatus.
     */
    @Override
    public void setConnectedVPN(String s) {
        Log.v("uuid", s);
    }

    /**
     * Switches currentVpnProfile to the server at the saved position, with the same rules as the
     * 6589 result in onActivityResult. The position must lie within vpnProfileList. Example: the
     * first call after creation with position 0 finds the address setData already chose and does
     * nothing; position 2 with another address makes list entry 2 current and re-parses it.
     */
    private void changeServer() {
        SharePrefrences sharedPreferences = StrongSwanApplication.sharePrefrences;
        int serverPosition = sharedPreferences.getIntPref(SharePrefrences.strServerPosition);

        ServersItem currentServerDetails = session.getServerPositionItem(serverPosition);
        VpnProfile temp = vpnProfileList.get(serverPosition);
        Log.d("TAG", "temp: -=--=-=-=-=>>>" + temp.mIp);
        Log.d("TAG", "temp: -=--=-=-=-=>>>" + temp.mIcon);
        Log.d("TAG", "temp: -=--=-=-=-=>>>" + temp.mName);
        Log.d("TAG", "currentVpnProfile: -=--=-=-=-=>>>" + currentVpnProfile.mIp);
        if (!temp.mIp.equals(currentVpnProfile.mIp)) {
            currentVpnProfile = temp;
            if (sm.getPort().contains("auto")) {
                Log.d("TAG", "if : -=--=-=-=-=>>>" + currentVpnProfile.mIp);
                new PortReachable(getActivity(), currentVpnProfile.mIp, new PortReachable.OnPortFindListener() {
                    @Override
                    public void onPortFindSuccess() {
                        if (App.isStart) {
                            stopVPN();
                            App.isStart = false;
                            setData();
                            // This path posts the restart on handler, while the path below uses
                            // handlerOpenVPN.
                            handler.postDelayed(new Runnable() {
                                public void run() {
                                    App.isStart = true;
                                    startVPN();
                                }
                            }, 1000);
                        } else {
                            setData();
                        }
                    }

                    @Override
                    public void onPortFindFailed(String strMessage) {

                    }
                }).execute();
            } else {
                Log.d("TAG", "else : -=--=-=-=-=>>>" + currentVpnProfile.mIp);
                if (App.isStart) {
                    stopVPN();
                    App.isStart = false;
                    setData();
                    handlerOpenVPN.postDelayed(new Runnable() {
                        public void run() {
                            App.isStart = true;
                            startVPN();
                        }
                    }, 1000);
                } else {
                    setData();
                }
            }
        }
    }


    /**
     * Asks before replacing or restarting an active connection; RECONNECT picks the info wording,
     * otherwise the alert wording is used. The profile name is formatted into the title.
     */
    public static class ConfirmationDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle info = getArguments();
            int icon, title, message, button;
            if (info.getBoolean(PROFILE_RECONNECT)) {
                icon = android.R.drawable.ic_dialog_info;
                title = R.string.vpn_connected;
                message = R.string.vpn_profile_connected;
                button = R.string.reconnect;
            } else {
                icon = android.R.drawable.ic_dialog_alert;
                title = R.string.connect_profile_question;
                message = R.string.replaces_active_connection;
                button = R.string.connect;
            }
            return new AlertDialog.Builder(getActivity())
                    .setIcon(icon)
                    .setTitle(String.format(getString(title), info.getString(PROFILE_NAME)))
                    .setMessage(message)
                    .setPositiveButton(button, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) { /* Closes the dialog */ }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        // Cancel only closes the dialog.
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dismiss();
                        }
                    })
                    .create();
        }
    }

    /**
     * Shows a toast and returns the default dialog.
     */
    public static class LoginDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Toast.makeText(getActivity(), "LOgin dialog!", Toast.LENGTH_LONG).show();
            return super.onCreateDialog(savedInstanceState);
        }
    }

    /**
     * Error dialog shown when VPN consent cannot be obtained.
     */
    public static class VpnNotSupportedError extends DialogFragment {

        static final String ERROR_MESSAGE_ID = "org.strongswan.android.VpnNotSupportedError.MessageId";

        /**
         * The message resource ID travels in the arguments, so a recreated dialog can still show
         * it.
         */
        public static void showWithMessage(Activity parent, int resourceId) {
            Bundle bundle = new Bundle();
            bundle.putInt(ERROR_MESSAGE_ID, resourceId);

            VpnNotSupportedError dialog = new VpnNotSupportedError();
            dialog.setArguments(bundle);
            dialog.show(parent.getFragmentManager(), DIALOG_TAG);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Not cancelable, so only OK closes it.
            int messageId = getArguments().getInt(ERROR_MESSAGE_ID);

            // @formatter:off
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.vpn_not_supported_title)
                    .setMessage(messageId)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create();
            // @formatter:on
        }
    }


    /**
     * strongSwan stopwatch, posted by updateView on CONNECTED and removed by disconnectProcess.
     */
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {


            // The stopwatch fields all come from one elapsed count. Example: 3,725,000 ms is 3725
            // s, so Minutes is 62 before the modulo and Hours is 62 / 60 = 1. After the
            // modulo, Seconds is 5 and Minutes is 2.
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;
            UpdateTime = TimeBuff + MillisecondTime;
            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;
            Hours = Minutes / 60;
            Seconds = Seconds % 60;
            Minutes = Minutes % 60;
            // Reposts itself every second, so it keeps running until disconnectProcess removes it
            // from handler.
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Loads the strongSwan local CA certificates off the main thread and sets
     * trustedCertificateEntry, which loadCertificate needs before any reconnect. When the local
     * store is empty, both bundled certificates are imported first.
     */
    private class LoadCertificatesTask extends AsyncTask<Void, Void, TrustedCertificateManager> {
        @Override
        protected void onPreExecute() {
            // Turns on the activity's indeterminate progress indicator until onPostExecute.
            getActivity().setProgressBarIndeterminateVisibility(true);
        }

        @Override
        protected TrustedCertificateManager doInBackground(Void... params) {
            TrustedCertificateManager manager = TrustedCertificateManager.getInstance().load();
            // Only certificates from the LOCAL source count. Hashtable order is unspecified, so
            // with several stored, which entry comes first is not fixed.
            Hashtable<String, X509Certificate> certificates = manager.getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL);

            List<TrustedCertificateEntry> certificateEntrylist = new ArrayList<TrustedCertificateEntry>();

            for (Map.Entry<String, X509Certificate> entry : certificates.entrySet()) {
                certificateEntrylist.add(new TrustedCertificateEntry(entry.getKey(), entry.getValue()));
            }
            Log.v("size", certificateEntrylist.size() + "");
            // Example: the store is empty and both imports succeed; after the first import, the
            // reload gives one entry, which is kept; after the second, the reload is listed again
            // and its first entry replaces it.
            if (certificateEntrylist.size() == 0) {
                if (importCertificate(0)) {
                    manager = TrustedCertificateManager.getInstance().load();
                    Hashtable<String, X509Certificate> importedCertificates = manager.getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL);
                    certificateEntrylist.clear();
                    for (Map.Entry<String, X509Certificate> entry : importedCertificates.entrySet()) {
                        certificateEntrylist.add(new TrustedCertificateEntry(entry.getKey(), entry.getValue()));
                    }
                    Log.v("size", "TrustedCertificateEntry-=-=>>size2>" + certificateEntrylist.size());
                    if (certificateEntrylist.size() != 0) {
                        trustedCertificateEntry = certificateEntrylist.get(0);
                    }

                }
                if (importCertificate(1)) {
                    manager = TrustedCertificateManager.getInstance().load();
                    Hashtable<String, X509Certificate> importedCertificates = manager.getCACertificates(TrustedCertificateManager.TrustedCertificateSource.LOCAL);
                    certificateEntrylist.clear();
                    for (Map.Entry<String, X509Certificate> entry : importedCertificates.entrySet()) {
                        certificateEntrylist.add(new TrustedCertificateEntry(entry.getKey(), entry.getValue()));
                    }
                    Log.v("size", "TrustedCertificateEntry-=-=>>size3>" + certificateEntrylist.size());
                    if (certificateEntrylist.size() != 0) {
                        trustedCertificateEntry = certificateEntrylist.get(0);
                    }

                }
            } else {
                // Certificates are already stored, so the first listed entry is used and nothing
                // is imported.
                trustedCertificateEntry = certificateEntrylist.get(0);
            }


            return manager;
        }

        @Override
        protected void onPostExecute(TrustedCertificateManager result) {
            // Keeps the loaded manager and turns the progress indicator off.
            certificateManager = result;
            getActivity().setProgressBarIndeterminateVisibility(false);
        }
    }

}
