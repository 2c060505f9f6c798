/*
 * Opens the privacy policy web page in a browser when the preference is tapped. start first asks
 * the injected connectivity checker for the network state and stops with a warning unless it
 * reports a connected network. Otherwise it builds a VIEW intent for the fixed address and
 * launches it only when the package manager can resolve an activity for it. The incoming Bundle is
 * not read.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.securefolder.constant.NetworkConnectionStatus
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyConnectivityChecker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class PrivacyPolicyPreferenceAction : EventAction, KoinComponent {

    private val tag = PrivacyPolicyPreferenceAction::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val privacyPolicyConnectivityChecker: PrivacyPolicyConnectivityChecker by inject()

    /**
     * Any status other than the connected value counts as offline.
     */
    private fun isNetworkConnected(context: Context): Boolean {
        return privacyPolicyConnectivityChecker.checkNetworkConnection(context) == NetworkConnectionStatus.CONNECTED_NETWORK
    }

    private fun startBrowserIntent(context: Context) {
        history.i(tag, "startBrowserIntent() - [$PRIVACY_POLICY_URL]")
        val uri = Uri.parse(PRIVACY_POLICY_URL)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Resolving first keeps startActivity from throwing ActivityNotFoundException when no
        // installed app handles the URI; in that case the failure is only logged and nothing
        // opens.
        if (context.packageManager.resolveActivity(intent, 0) == null) {
            history.e(tag, "startBrowserIntent() - Can't resolve activity")
        } else {
            context.startActivity(intent)
        }
    }

    override fun start(context: Context, bundle: Bundle) {
        if (!isNetworkConnected(context)) {
            history.w(tag, "Disconnected network! return PrivacyPolicyPreferenceAction!")
            return
        }

        history.i(tag, "PrivacyPolicyPreferenceAction - Start")
        startBrowserIntent(context)
    }

    companion object {
        private const val PRIVACY_POLICY_URL = "https://account.vendor.example/membership/terms/privacypolicy"
    }
}
