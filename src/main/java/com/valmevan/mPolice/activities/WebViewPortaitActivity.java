package com.valmevan.mPolice.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.valmevan.mPolice.R;

/**
 * Loads the static webViewUrl in a WebView, in portrait, with the "title" extra as its title.
 */
public class WebViewPortaitActivity extends AppCompatActivity {
    /**
     * Must be set before this activity starts, because it is read once, in onCreate.
     */
    public static String webViewUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        setTitle(getIntent().getStringExtra("title"));
        WebView web = findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(webViewUrl);
    }
}
