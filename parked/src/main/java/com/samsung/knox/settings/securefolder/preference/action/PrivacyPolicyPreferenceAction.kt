/*
 * Opens the privacy policy page in a browser when the preference is tapped, but only while the
 * connectivity checker reports a connected network. start checks that status first.
 * startBrowserIntent gets the URL from the helper, builds an ACTION_VIEW intent, and launches it
 * only if the package manager resolves an activity for it. Each outcome is written to the
 * application history at info, warning or error level.
 */
package com.samsung.knox.settings.securefolder.preference.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.securefolder.constant.NetworkConnectionStatus
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyConnectivityChecker
import com.samsung.knox.settings.securefolder.helper.PrivacyPolicyUrlHelper
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class PrivacyPolicyPreferenceAction : EventAction, KoinComponent {
    private val tag = PrivacyPolicyPreferenceAction::class.java.simpleName

    private val history: History by lazy { getKoin().get(named("applicationHistory")) }

    private val privacyPolicyConnectivityChecker: PrivacyPolicyConnectivityChecker by lazy { getKoin().get() }

    private val privacyPolicyUrlHelper: PrivacyPolicyUrlHelper by lazy { getKoin().get() }

    /**
     * Any status other than CONNECTED_NETWORK counts as offline.
     */
    private fun isNetworkConnected(context: Context): Boolean = privacyPolicyConnectivityChecker.checkNetworkConnection(context) == NetworkConnectionStatus.CONNECTED_NETWORK

    /**
     * The intent carries no new-task flag, so the context is expected to be an activity.
     */
    private fun startBrowserIntent(activityContext: Context) {
        val privacyPolicyUrl = privacyPolicyUrlHelper.getPrivacyPolicyUrl()
        history.i(tag, "startBrowserIntent() - [$privacyPolicyUrl]")
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyUrl))
        // Resolving first means a URL that no installed app can handle is only logged, instead of
        // reaching startActivity.
        when (activityContext.packageManager.resolveActivity(intent, 0)) {
            null -> history.e(tag, "startBrowserIntent() - Can't resolve activity")
            else -> activityContext.startActivity(intent)
        }
    }

    override fun start(context: Context, bundle: Bundle) {
        when (isNetworkConnected(context)) {
            true -> {
                history.i(tag, "PrivacyPolicyPreferenceAction - Start")
                startBrowserIntent(context)
            }
            // When offline, the tap has no visible effect and only a warning is logged.
            false -> history.w(tag, "Disconnected network! return PrivacyPolicyPreferenceAction!")
        }
    }
}
