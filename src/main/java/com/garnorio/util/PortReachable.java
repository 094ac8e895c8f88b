/*
 * Probes ports on a server address from a background thread and saves, through SessionManager, the
 * first port that accepts a TCP connection. The constructor counts the entries of the port array.
 * doInBackground walks the array index by index, with setPort turning the current entry into a
 * port number and isAvailable trying it. onPostExecute then stores the matched entry and calls the
 * listener on the main thread. onPreExecute ends the run early with a No Network failure.
 */
package com.garnorio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import com.garnorio.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Tries entries of R.array.port in turn with a 2-second TCP connect to ip. It stores the entry that
 * connected, prefixed "auto,", or reports failure when none did.
 */
public class PortReachable extends AsyncTask<Void, Void, Boolean> {
    private String ip;
    /**
     * Index of the current array entry. doInBackground advances it before each probe, so probing
     * begins at index 1.
     */
    private int pos = 0;
    private String string;

    private int size;
    private OnPortFindListener onPortFindListener;
    private Context context;
    private int port;

    private SessionManager sessionManager;

    public PortReachable(Context context, String ip, OnPortFindListener onPortFindListener) {
        this.context = context;
        sessionManager = new SessionManager(context);
        this.ip = ip;
        this.onPortFindListener = onPortFindListener;
        size = context.getResources().getStringArray(R.array.port).length;
        Log.v("xml", "PortReachable ");
    }

    private void setPort() {
        string = context.getResources().getStringArray(R.array.port)[pos].toLowerCase();
        // Each entry is a port number, a space, then a protocol word. For example, "443 TCP"
        // becomes string "443 tcp" and port 443.
        port = Integer.parseInt(string.split(" ")[0]);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (!isNetworkAvailable(context)) {
            cancel(true);
            onPortFindListener.onPortFindFailed("No Network");
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean reachable = false;
        // Stops at the first reachable port or after the last index. With three entries it tries
        // index 1 and then index 2. With one entry it probes nothing and returns false.
        while (pos != size - 1) {
            pos++;
            setPort();
            reachable = isAvailable();
            if (reachable) {
                break;
            }
        }

        return reachable;
    }

    private boolean isAvailable() {
        Log.v("xml", "doInBackground ");
        // The socket is closed whether or not it connects.
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, port), 2000);
            return true;
        } catch (IOException e) {
            Log.v("xml", "IOException ");
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean reachable) {
        super.onPostExecute(reachable);
        Log.v("xml", ip + "port rechable " + reachable + " " + string);
        if (reachable) {
            // string still holds the entry that connected, because the loop breaks right after a
            // success. For example, "auto,443 tcp" is saved.
            sessionManager.setPort("auto," + string);
            onPortFindListener.onPortFindSuccess();
        } else {
            onPortFindListener.onPortFindFailed("No port reachable");
        }
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    public interface OnPortFindListener {
        void onPortFindFailed(String message);

        void onPortFindSuccess();
    }
}
