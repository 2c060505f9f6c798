/*
 * Shows a policy page in a WebView. The URL comes from an intent extra, or else a configured
 * policy URL, or else a built-in default, and the last two get the device language added. Links
 * with http or https stay in the WebView, while other schemes are handed to an app chooser.
 */
package com.samsung.android.mas.internal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.RequiresApi;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.AdServiceInternal;
import com.samsung.android.mas.internal.utils.Log;
import com.samsung.android.mas.internal.utils.LogS;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PolicyPage extends Activity {

    /**
     * Intent extra key; when present and non-empty, its URL is loaded as given, with no language
     * parameter added.
     */
    public static final String EXT_PRIVACY_URL = "PrivacyUrl";
    private static final String TAG = "PolicyPage";

    private static final String POLICY_PAGE_URL_DEFAULT = "https://policy-repo.example/policy.html";

    private static final String POLICY_PAGE_LANG_DEFAULT = "en";

    private WebView mWebView;

    /**
     * Static, so it holds no implicit reference to the page; the context is passed in to launch
     * external links.
     */
    static class InnerWebViewClient extends WebViewClient {
        final List<String> mSupportedScheme = new ArrayList<>();
        final Context mContext;

        InnerWebViewClient(Context ctx) {
            mContext = ctx;
            mSupportedScheme.add("http");
            mSupportedScheme.add("https");
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            final Uri uri = Uri.parse(url);
            return handleUrlLoading(uri);
        }

        @Override
        @RequiresApi(21)
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlLoading(request.getUrl());
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            Log.e(TAG, "Policy Page error - " + error.toString());
        }

        /**
         * Returns false for http and https so the WebView loads them itself. Any other scheme
         * opens a chooser and returns true. A null URL is also reported as handled, so nothing
         * loads.
         */
        private boolean handleUrlLoading(Uri url) {
            boolean handled = true;

            if (url != null) {
                LogS.d(TAG, url.toString());
                if (mSupportedScheme.contains(url.getScheme())) {
                    handled = false;
                } else {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, url);
                    mContext.startActivity(Intent.createChooser(intent, null));
                }
            }

            return handled;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_policy_page);

        mWebView = findViewById(R.id.webview);
        String policyPageUrl = getIntent().getStringExtra(EXT_PRIVACY_URL);
        if (null != policyPageUrl && !policyPageUrl.isEmpty()) {
            Log.d(TAG, "Opening AppIcon DSP Privacy URL ");
        } else {
            // Falls back to "en" only when the configuration has no locale.
            String lang = POLICY_PAGE_LANG_DEFAULT;
            final Locale locale = this.getResources().getConfiguration().locale;
            if (locale != null) {
                lang = locale.getLanguage();
            }
            policyPageUrl = AdServiceInternal.getInstance().getPolicyUrl();
            if (null != policyPageUrl && !policyPageUrl.isEmpty()) {
                Log.d(TAG, "Opening Configuration Privacy URL ");
            } else {
                Log.d(TAG, "Opening Default Privacy URL ");
                policyPageUrl = POLICY_PAGE_URL_DEFAULT;
            }
            // For example, a French locale gives lang "fr", so the chosen URL gets "?lang=fr"
            // appended.
            policyPageUrl += "?lang=" + lang;
        }
        mWebView.setWebViewClient(new InnerWebViewClient(this));
        mWebView.loadUrl(policyPageUrl);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroyed here to release the WebView's resources together with the activity.
        if (null != mWebView) {
            mWebView.destroy();
        }
    }
}
