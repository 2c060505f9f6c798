/*
 * Opens the privacy policy web page in an external viewer when the preference fires, but only if
 * the connectivity checker reports a connected network. start checks the network first, then
 * startBrowserIntent builds an ACTION_VIEW intent from the helper's URL and launches it only if
 * the package manager can resolve a handler. All collaborators are looked up lazily from Koin on
 * first use, so the Koin graph must be started before start is called.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.settings.constant.NetworkConnectionStatus
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyConnectivityChecker
import com.samsung.knox.securefolder.settings.helper.PrivacyPolicyUrlHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named

class PrivacyPolicyPreferenceAction: EventAction, KoinComponent {
    private val tag = this::class.java.simpleName
    private val history by lazy { getKoin().get<History>(qualifier = named("applicationHistory")) }
    private val privacyPolicyConnectivityChecker by lazy { getKoin().get<PrivacyPolicyConnectivityChecker>() }
    private val privacyPolicyUrlHelper by lazy { getKoin().get<PrivacyPolicyUrlHelper>() }

    private fun isNetworkConnected(context: Context): Boolean {
        // Any status other than CONNECTED_NETWORK counts as disconnected, so the page is never
        // opened in that case.
        return privacyPolicyConnectivityChecker.checkNetworkConnection(context) == NetworkConnectionStatus.CONNECTED_NETWORK
    }

    private fun startBrowserIntent(activityContext: Context) {
        val urlPath = privacyPolicyUrlHelper.getPrivacyPolicyUrl()

        history.i(tag, "startBrowserIntent() - [$urlPath]")

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlPath))

        // A null result means no installed app can handle the URL. Calling startActivity anyway
        // would throw ActivityNotFoundException, so the action only logs an error.
        if (activityContext.packageManager.resolveActivity(intent, 0) == null) {
            history.e(tag, "startBrowserIntent() - Can't resolve activity")
        } else {
            activityContext.startActivity(intent)
        }
    }

    /**
     * The bundle is not used. When the network is down, the action ends with only a warning log.
     */
    override fun start(context: Context, bundle: Bundle) {
        if (!isNetworkConnected(context)) {
            history.w(tag, "Disconnected network! return PrivacyPolicyPreferenceAction!")
            return
        }
        history.i(tag, "PrivacyPolicyPreferenceAction - Start")
        startBrowserIntent(context)
    }
}
