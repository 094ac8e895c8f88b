/*
 * Looks up the device's public IP on a background thread by fetching a JSON document over HTTPS
 * and reading data.ip from it, then gives the result to a listener on the main thread.
 * onPreExecute checks that the caller's Context is still alive and the network is up, and cancels
 * the task otherwise. doInBackground records either the ip or an error label in fields, and
 * onPostExecute reports success or failure from them. The Context is held through a WeakReference
 * and read only in onPreExecute.
 */
package com.garnorio.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class IPAsync extends AsyncTask<Void, Void, Boolean> {
    private String ip;
    /**
     * Stays "unknown error" unless a catch below overwrites it, and onPostExecute passes it to
     * onIpLoadFailed.
     */
    private String error = "unknown error";
    private OnIpLoadListener onIpLoadListener;
    private WeakReference<Context> context;

    public IPAsync(Context context, OnIpLoadListener onIpLoadListener) {
        this.context = new WeakReference<>(context);
        this.onIpLoadListener = onIpLoadListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Context context = this.context.get();
        // A cleared reference or a null listener cancels the task without any callback.
        if (context == null || this.onIpLoadListener == null) {
            cancel(true);
        } else if (!isNetworkAvailable(context)) {
            // A task cancelled before it starts runs neither doInBackground nor onPostExecute, so
            // the failure has to be reported here directly.
            cancel(true);
            this.onIpLoadListener.onIpLoadFailed("No Network");
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://api.geoip-host.example/v3/geoip").openConnection();
            httpURLConnection.addRequestProperty("Accept", "application/json");
            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            // Reads the body line by line until readLine returns null at the end of the stream.
            // Line breaks are dropped, and JSON parsing does not need them.
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                stringBuilder.append(readLine);
            }
            bufferedReader.close();
            httpURLConnection.disconnect();
            Log.v("xml", stringBuilder.toString());
            // Expects an object with a nested "data" object that holds "ip". If "ip" is absent
            // from data, the call still returns true.
            this.ip = new JSONObject(stringBuilder.toString()).optJSONObject("data").optString("ip");
            return true;
        } catch (MalformedURLException e) {
            Log.v("xml", "Exception " + e.getMessage());
            // This runs on the background thread, so the failure is kept for onPostExecute to
            // report on the main thread.
            this.error = "MalformedURLException";
            e.printStackTrace();
        } catch (IOException e) {
            Log.v("xml", "Exception " + e.getMessage());
            this.error = "IOException";
            e.printStackTrace();
        } catch (JSONException e) {
            this.error = "IOException";
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        Log.v("xml", "aVoid " + success);
        // Runs on the main thread, so the listener callbacks can touch views.
        if (success) {
            this.onIpLoadListener.onIpLoadSuccess(this.ip);
        } else {
            this.onIpLoadListener.onIpLoadFailed(this.error);
        }
    }

    private boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Counts as online only when an active network exists and reports itself both available
        // and connected.
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    public interface OnIpLoadListener {
        void onIpLoadFailed(String message);

        void onIpLoadSuccess(String ip);
    }
}
