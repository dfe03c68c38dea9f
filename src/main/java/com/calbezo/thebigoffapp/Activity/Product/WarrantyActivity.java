/*
 * Displays an HTML string passed in the WORRENTY_INTENT extra in a full-screen WebView, and
 * finishes at once when the extra is missing. initWebView sets the scale from getScale, enables
 * JavaScript, cancels pages with SSL errors and blocks link navigation, then loads the string as
 * inline HTML.
 */
package com.calbezo.thebigoffapp.Activity.Product;

import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calbezo.thebigoffapp.R;

public class WarrantyActivity extends AppCompatActivity {
    public static final String WORRENTY_INTENT = "WORRENTY_INTENT";
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        webView =(WebView)findViewById(R.id.webview);
        if(getIntent().getStringExtra(WORRENTY_INTENT)!=null)
            initWebView(getIntent().getStringExtra(WORRENTY_INTENT));
        else
            finish();

    }

    public void initWebView(String url) {
        webView.setPadding(0, 0, 0, 0);
        webView.setInitialScale(getScale());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // Refuses any page with a certificate error by cancelling the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from following any link, so it stays on the
                // loaded content.
                return true;
            }
        });
        // The string is treated as HTML markup, not fetched as an address, and the base URL is
        // empty.
        webView.loadDataWithBaseURL("", url, "text/html", "UTF-8", "");
    }

    // Initial scale in percent, relative to a 360 px wide screen
    private int getScale() {
        Double val = new Double(((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).
                getDefaultDisplay().getWidth()) / new Double(360);

        // For example, a 720 px wide display gives 720 / 360 = 2.0, so the scale is 200 percent;
        // intValue drops any fraction.
        val = val * 100d;
        return val.intValue();
    }
}
