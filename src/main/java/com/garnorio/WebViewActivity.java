/*
 * Shows a web page with a back button and a title bar, taking the page title and address from the
 * "title" and "url" Intent extras. init must run before setup, because setup uses the views that
 * init looks up.
 */
package com.garnorio;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView ivWebViewBack;
    private TextView tvWebViewTitle;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        init();
        setup();
    }

    private void init() {
        ivWebViewBack = findViewById(R.id.ivWebViewBack);
        tvWebViewTitle = findViewById(R.id.tvWebViewTitle);
        webView = findViewById(R.id.webView);
    }

    private void setup() {
        tvWebViewTitle.setText(getIntent().getStringExtra("title"));

        // JavaScript is enabled for every page this WebView loads, not just the first one.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
        // With a WebViewClient installed, followed links load inside this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        ivWebViewBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back icon is handled; clicks from any other view id are ignored.
        switch (v.getId()){
            case R.id.ivWebViewBack:
                finish();
                break;
        }
    }
}
