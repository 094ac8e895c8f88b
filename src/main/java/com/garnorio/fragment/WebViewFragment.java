/*
 * Shows a web page inside a tab. newInstance stores the label and address in the arguments, and
 * onCreateView inflates the layout, turns on JavaScript and loads the stored address. A
 * WebViewClient then handles each link the page follows, so linked pages open in the same view.
 */
package com.garnorio.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.garnorio.R;

/**
 * Tab page that shows the "url" argument in a WebView, as WebViewActivity does.
 */
public class WebViewFragment extends Fragment {
    private WebView webView;

    /**
     * Use this factory rather than the constructor, because onCreateView reads "url" from the
     * arguments and has nothing to fall back on if they are missing.
     */
    public static WebViewFragment newInstance(String label, String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabName", label);
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        this.webView = view.findViewById(R.id.webView);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.loadUrl(getArguments().getString("url"));
        // Keeps link navigation inside this WebView.
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
        return view;
    }
}
