/*
 * Shows the privacy policy in a WebView at a fixed URL tagged with the device language. Error text
 * is shown instead when there is no network at start or the main page fails to load. A progress
 * bar stays visible until loading reports 100 percent, and each link followed is loaded inside the
 * same WebView.
 */
package com.samsung.android.mas.internal.ui;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;
import com.samsung.android.mas.internal.utils.NetworkManager;

import java.util.Locale;

public class PrivacyPolicyPage extends Activity {
    private static final String TAG = "PrivacyPolicyPage";

    private static final String PRIVACY_POLICY_PAGE_URL_DEFAULT = "https://privacy-policy.example/policy.html";

    private static final String PRIVACY_POLICY_PAGE_LANG_DEFAULT = "en";

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy_page);

        mWebView = findViewById(R.id.privacy_policy_view);
        final TextView textView = findViewById(R.id.error_text_view);
        final ProgressBar progressBar = findViewById(R.id.policy_page_loading_view);
        // The error text starts hidden, and connectivity is checked once, here at creation.
        textView.setVisibility(View.GONE);
        boolean network = new NetworkManager(this).isConnected();
        if (!network) {
            textView.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
        } else {
            String privacyPolicyPageUrl = PRIVACY_POLICY_PAGE_URL_DEFAULT;
            // Falls back to "en" only when the configuration has no locale; for example, a German
            // locale appends "?lang=de" to the default URL.
            String lang = PRIVACY_POLICY_PAGE_LANG_DEFAULT;
            final Locale locale = this.getResources().getConfiguration().locale;
            if (locale != null) {
                lang = locale.getLanguage();
            }
            privacyPolicyPageUrl += "?lang=" + lang;

            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    LogS.d(TAG, "progress = " + progress);
                    // Only the final value hides the bar; intermediate values are just logged.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    Log.e(TAG, "Privacy Policy Page error - " + error.toString());
                    // Errors from images, scripts and other sub-resources are logged but leave the
                    // page showing.
                    if (!request.isForMainFrame()) {
                        return;
                    }
                    // A main-frame error replaces the whole page with the error text.
                    view.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    LogS.d(TAG, url);
                    // Loading the URL here and returning true keeps each link inside this WebView
                    // instead of passing it to another app.
                    view.loadUrl(url);
                    return true;
                }

                @Override
                @RequiresApi(21)
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    // Same handling for the request-based callback, used on API level 21 and
                    // above.
                    LogS.d(TAG, request.getUrl().toString());
                    view.loadUrl(request.getUrl().toString());
                    return true;
                }
            });
            Log.i(TAG, "privacyPolicyPageUrl = " + privacyPolicyPageUrl);
            mWebView.loadUrl(privacyPolicyPageUrl);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroyed with the activity to free the WebView.
        if (null != mWebView) {
            mWebView.destroy();
        }
    }

}
