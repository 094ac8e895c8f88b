/*
 * Hands out a single Volley request queue. The first getInstance call builds it, and later calls
 * return the same object whatever context they pass.
 */
package com.garnorio.util;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley queue, made on first use with the application context.
 */
public class SingletonRequestQueue {
    private static SingletonRequestQueue instance;
    private RequestQueue requestQueue;

    /**
     * The application context is used so the queue does not keep the caller's activity.
     */
    private SingletonRequestQueue(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized SingletonRequestQueue getInstance(Context context) {
        if (instance == null) {
            instance = new SingletonRequestQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }
}
