/*
 * Shows HTML that the caller passes in the "server_response" intent extra inside a WebView, under
 * a collapsing toolbar. Before loading, it checks connectivity and may show a dialog that opens
 * system settings, or a roaming toast. The check never stops the page from loading, because
 * updateWebView runs right after it. The dialog that was shown is kept in one field so that
 * onDestroy can dismiss it. The WebView client only logs load errors and then defers to the
 * default handling.
 */
package com.samsung.knox.securefolder.settings.view

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtil
import com.samsung.knox.securefolder.common.widget.SecureFolderActivity
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.settings.util.SettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PrivacyPolicyActivity : SecureFolderActivity(), KoinComponent {

    val tag: String = javaClass.simpleName
    private val connectivityUtil: ConnectivityUtil by inject()
    private val history: History by inject(named("applicationHistory"))
    /**
     * Set by whichever of the two dialog methods ran; stays null when Wi-Fi is connected or only a
     * toast was shown.
     */
    private var dialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        history.d(tag, "onCreate")
        DataBindingUtil.setContentView<ViewDataBinding>(this@PrivacyPolicyActivity, R.layout.privacy_policy_activity)
        val toolbar = findViewById<Toolbar>(R.id.action_bar)
        val appBar = findViewById<AppBarLayout>(R.id.app_bar)
        val collapsingAppBar = findViewById<CollapsingToolbarLayout>(R.id.collapsing_app_bar)
        initActionBar(toolbar, appBar, collapsingAppBar)
        checkNetworkConnection()
        updateWebView()
    }

    override fun onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving its activity window.
        dialog?.dismiss()
        super.onDestroy()
    }

    /**
     * checks the network connection and prompts the user accordingly
     */
    private fun checkNetworkConnection() {
        // The order of these checks decides the prompt. Wi-Fi wins first, so a device in airplane
        // mode with Wi-Fi on gets no prompt. Airplane mode comes before mobile data. A connected
        // mobile network only leads to a toast when roaming. Anything else gets the mobile-data
        // dialog.
        if (connectivityUtil.isWifiConnected) {
            history.d(tag, "checkNetworkConnection - it is Wifi connected")
        } else if (connectivityUtil.isAirplaneMode) {
            showAirplaneModeDialog()
        } else if (connectivityUtil.isMobileNetworkConnected) {
            showRoamingToast()
        } else {
            showMobileDataDialog()
        }
    }


    /**
     * shows a dialog to turn off airplane mode.
     */
    private fun showAirplaneModeDialog() {
        history.d(tag, "showAirplaneModeDialog")
        dialog = AlertDialog.Builder(this@PrivacyPolicyActivity)
                .setTitle(getString(R.string.turn_off_airplane_mode))
                .setMessage(getString(R.string.airplane_mode_message))
                .setPositiveButton(getString(R.string.settings)) { _, _ ->
                    try {
                        // Opens the connections settings screen through the wrapper; if no
                        // activity can handle the intent, the error is only logged.
                        get<SfwAmWrapper>().startActivityAsUser(this, SettingsIntentUtil().getConnectionsSettingsActivityIntent(), null, 0)
                    } catch (e: ActivityNotFoundException) {
                        history.e(tag, "ActivityNotFoundException: ${e.message}")
                    }
                }
                .setNegativeButton(getString(R.string.cancel)) { _: DialogInterface?, _: Int -> }
                .show()
    }

    private fun showRoamingToast() {
        // A connected mobile network without roaming shows nothing.
        if (connectivityUtil.isRoaming) {
            history.d(tag, "showRoamingToast - roaming")
            Toast.makeText(this@PrivacyPolicyActivity,
                    getString(R.string.no_network_connection_data_roaming_disabled),
                    Toast.LENGTH_LONG).show()
        }
    }

    /**
     * shows a dialog to turn on mobile data.
     */
    private fun showMobileDataDialog() {
        history.d(tag, "showMobileDataDialog")
        dialog = AlertDialog.Builder(this@PrivacyPolicyActivity)
                .setTitle(getString(R.string.turn_on_mobile_data))
                .setMessage(getString(R.string.mobile_data_message))
                .setPositiveButton(getString(R.string.turn_on)) { _, _ ->
                    try {
                        // Opens the data usage settings intent from SettingsIntentUtil; a missing
                        // activity is logged, not thrown.
                        get<SfwAmWrapper>().startActivityAsUser(this, SettingsIntentUtil().getDataUsageSummaryActivityIntentOnPolicy(), null, 0)
                    } catch (e: ActivityNotFoundException) {
                        history.e(tag, "ActivityNotFoundException: ${e.message}")
                    }
                }
                .setNegativeButton(getString(R.string.cancel)) { _, _ -> finish() }
                .show()
    }


    /**
     * Both overrides log the WebView's current URL and then call the default handler, so errors
     * are not shown to the user.
     */
    val webViewClient: WebViewClient = object : WebViewClient() {
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            history.d(tag, "url onReceivedError${view.url}")
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse) {
            history.d(tag, "url onReceivedHttpError${view.url}")
            super.onReceivedHttpError(view, request, errorResponse)
        }
    }

    /**
     * sets the webviewClient, loads the webview with response from server
     */
    private fun updateWebView() {
        // The same view is looked up again for each of the three calls in this method.
        findViewById<WebView>(R.id.privacy_policy_web_view).setBackgroundColor(resources.getColor(R.color.background_light_grey_color, theme))
        findViewById<WebView>(R.id.privacy_policy_web_view).webViewClient = webViewClient
        // If the extra is missing, this falls back to an empty string, so the WebView loads a
        // blank page instead of failing.
        val data: String = intent.extras?.getString("server_response") ?: ""
        // The HTML is loaded from the string with no base URL and no history URL, declared as
        // text/html in UTF-8.
        findViewById<WebView>(R.id.privacy_policy_web_view).loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }

    /**
     * Handle the click event of Privacy Policy page's action bar's back button
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's up button; it finishes the activity, and every other
        // item goes to the default handling.
        return if (item.itemId == android.R.id.home) {
            finish()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
}
