/*
 * Opens the autofill settings screen for the current autofill service when its settings button
 * fires. start first checks that the context is an Activity, then builds the intent. To do so it
 * looks up the autofill ServiceInfo, takes an Intent from Koin, adds the service's package and
 * settings-activity name, targets a fixed settings activity and hides the action-bar search icon.
 * If no activity matches, the failure is logged rather than thrown.
 */
package com.samsung.knox.securefolder.settings.preference.action

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.android.AutoFillServiceInfoWrapper
import com.samsung.knox.securefolder.settings.helper.PackageInfoHelper
import com.samsung.knox.securefolder.settings.preference.event.EventAction
import com.samsung.knox.securefolder.settings.util.GlobalSettingsIntentUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutoFillSettingButtonAction : EventAction, KoinComponent {
    private val tag = "AutoFillSettingButtonAction"
    private val history : History by inject(named("applicationHistory"))
    private val packageInfoHelper : PackageInfoHelper by inject()
    private val globalSettingsIntentUtil : GlobalSettingsIntentUtil by inject()
    private val autoFillServiceInfoWrapper : AutoFillServiceInfoWrapper by inject()

    private fun getAutoFillSettingsActivity(): Intent {
        val serviceInfo: ServiceInfo = getServiceInfo()
        val intent: Intent = get()
        intent.putExtra("autofill_package", serviceInfo.packageName)
        // If the service declares no settings activity, this extra is an empty string rather than
        // being left out.
        intent.putExtra("autofill_settings_activity", getSettingsActivityName(serviceInfo))
        intent.setClassName("com.android.settings", "com.samsung.android.settings.SecureFolderAutofillSettingsActivity")
        globalSettingsIntentUtil.disableSearchIconInActionBar(intent)
        return intent
    }

    private fun getServiceInfo(): ServiceInfo {
        return packageInfoHelper.getAutoFillServiceInfo()
    }

    /**
     * Never returns null. A null from the wrapper is logged as a warning and mapped to "", so the
     * receiving screen always gets a String extra.
     */
    private fun getSettingsActivityName(serviceInfo: ServiceInfo): String {
        val settingsActivity: String? = autoFillServiceInfoWrapper.getSettingsActivity(serviceInfo)
        if (settingsActivity == null) {
            history.w(tag, "getSettingsActivityName() - getSettingsActivity return null")
            return ""
        }
        return settingsActivity
    }

    override fun start(context: Context, bundle: Bundle) {
        try {
            // startActivityForResult is only available on an Activity, so any other context is
            // logged and nothing is launched.
            if (context is Activity) {
                val autofillSettingsActivityIntent = getAutoFillSettingsActivity()
                // The result comes back to the hosting activity's onActivityResult under request
                // code 333.
                context.startActivityForResult(autofillSettingsActivityIntent, 333)
            } else {
                history.e(tag, "start() - context is not Activity!")
            }
        } catch (e: ActivityNotFoundException) {
            history.e(tag, "ActivityNotFoundException : message[${e.message}]")
        }
    }

    companion object
}
