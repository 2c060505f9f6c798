/*
 * Shows privacy policy HTML, passed in by the starting intent, in a WebView under a toolbar titled
 * with the privacy policy string. onCreate reads the "server_response" extra, checks connectivity,
 * installs a WebViewClient that only logs load errors, and loads the HTML. The connectivity check
 * can raise one of two dialogs or a toast. The dialog is kept in mDialog so onDestroy can dismiss
 * it. The page is loaded whatever the check finds.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;

public class PrivacyPolicyActivity extends AppCompatActivity {
    private static final String TAG = "PrivacyPolicyActivity";
    private WebView webView;
    private String serverResponse = null;
    private Dialog mDialog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy_layout);
        setSupportActionBar((Toolbar) findViewById(R.id.action_bar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getString(R.string.privacy_policy));
        }
        webView = findViewById(R.id.privacy_policy_web_view);
        webView.setBackgroundColor(getResources().getColor(R.color.basic_window_bg));
        Bundle extras = getIntent().getExtras();
        // Precondition: the starting intent must carry extras. A missing "server_response" key
        // yields a null string, which is what the WebView is then given as data.
        serverResponse = extras.getString("server_response");
        // The check runs before the page loads but does not stop it; any dialog or toast appears
        // over the WebView.
        checkNetworkConnection(this);
        // Both overrides only log the current page URL and then defer to the default handling, so
        // errors change nothing on screen.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Log.i(TAG, "url onReceivedError" + view.getUrl());
                super.onReceivedError(view, request, error);
            }
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Log.i(TAG, "url onReceivedHttpError" + view.getUrl());
                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
        Log.e(TAG, "response is -" + serverResponse);
        // The HTML comes from the string already fetched and is not requested again from the
        // server; no base URL or history URL is given.
        webView.loadDataWithBaseURL(null, serverResponse, "text/html", "utf-8", null);
    }

    /**
     * Does nothing when Wi-Fi is connected. Without Wi-Fi there are three cases: in flight mode it
     * offers connection settings; on mobile data it only shows a toast, and only when roaming;
     * with neither it offers data usage settings, and cancelling that dialog closes this screen.
     */
    private void checkNetworkConnection(Context context) {
        if (!CommonUtil.isWiFiConnected(context)) {
            if (CommonUtil.isFlightMode(context)) {
                // The dialog's strings come from the application context, while the dialog itself
                // is built on this activity's context, which the builder needs to show a window.
                mDialog = new AlertDialog.Builder(context)
                        .setTitle(SFApplication.getAppContext().getString(R.string.airplane_mode_title))
                        .setMessage(SFApplication.getAppContext().getString(R.string.airplane_mode_message))
                        .setPositiveButton(SFApplication.getAppContext().getString(R.string.settings), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                // Opens the connections settings page by explicit package and
                                // class name, with extra_show_multi_pane_layout set to false. If
                                // no such activity exists, the ActivityNotFoundException is only
                                // logged.
                                intent.setClassName("com.android.settings", "com.android.settings.Settings$ConnectionsSettingsActivity");
                                intent.putExtra("extra_show_multi_pane_layout", false);
                                try {
                                    AmWrapper.startActivityAsUser(context, intent, null, 0);
                                } catch (ActivityNotFoundException e) {
                                    Log.e(TAG, "Exception: " + e.getMessage());
                                }
                            }
                        })
                        .setNegativeButton(SFApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            // Cancel here leaves the screen open; AlertDialog already dismisses
                            // itself after a button click, so the handler needs no body.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        })
                        .show();
            } else if (CommonUtil.isMobileNetWorkConnected(context)) {
                // Mobile data is available in this branch, so no dialog is shown; roaming only
                // triggers a long toast.
                if (CommonUtil.isRoaming(context)) {
                    Toast.makeText(context, getString(R.string.toast_roaming_disable), Toast.LENGTH_LONG).show();
                }
            } else {
                mDialog = new AlertDialog.Builder(context)
                        .setTitle(SFApplication.getAppContext().getString(R.string.mobile_data_title))
                        .setMessage(SFApplication.getAppContext().getString(R.string.mobile_data_message))
                        .setPositiveButton(SFApplication.getAppContext().getString(R.string.mobile_data_turn_on),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        // Same launch path as the flight mode dialog, but it
                                        // targets the data usage settings page.
                                        intent.setClassName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                                        intent.putExtra("extra_show_multi_pane_layout", false);
                                        try {
                                            AmWrapper.startActivityAsUser(context, intent, null, 0);
                                        } catch (ActivityNotFoundException e) {
                                            Log.e(TAG, "Exception: " + e.getMessage());
                                        }
                                    }
                                })
                        .setNegativeButton(SFApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // Unlike the flight mode dialog, declining to turn on mobile data
                                // closes the privacy policy screen.
                                finish();
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction, because a dialog still showing when its activity is
        // destroyed leaks the activity's window.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up finishes this screen; other items use the default handling.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
