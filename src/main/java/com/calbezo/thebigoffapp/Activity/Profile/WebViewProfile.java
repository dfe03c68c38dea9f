/*
 * Shows, full screen, the URL passed in the URL_TO_DISPLAY extra, inside a WebView with JavaScript
 * enabled.
 */
package com.calbezo.thebigoffapp.Activity.Profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebViewProfile extends AppCompatActivity {

    private String urlToDisplay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);


        WebView myWebView = new WebView(getApplicationContext());
        // requestFeature has to run before setContentView, or Android throws an
        // AndroidRuntimeException.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        setContentView(myWebView);

        myWebView.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing it to another app.
        myWebView.setWebViewClient(new WebViewClient());

        // Gets passed extras
        Intent intent = getIntent ();
        urlToDisplay = intent.getStringExtra ("URL_TO_DISPLAY");

        // opens website
        myWebView.loadUrl(urlToDisplay);
    }

}
