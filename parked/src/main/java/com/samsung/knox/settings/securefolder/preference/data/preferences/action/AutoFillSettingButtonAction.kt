/*
 * Opens the Settings app's Secure Folder autofill screen for the current autofill service.
 * getAutoFillSettingsActivity takes the ServiceInfo from PackageInfoHelper and puts its package
 * name and settings activity name into a Koin-supplied Intent. It then targets
 * AUTO_FILL_SETTING_ACTIVITY in com.android.settings and hides the search icon. start launches
 * that Intent for a result only when the context is an Activity.
 */
package com.samsung.knox.settings.securefolder.preference.data.preferences.action

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Bundle

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.AutoFillServiceInfoWrapper
import com.samsung.knox.settings.common.preference.event.EventAction
import com.samsung.knox.settings.common.util.GlobalSettingsIntentUtil
import com.samsung.knox.settings.securefolder.helper.PackageInfoHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutoFillSettingButtonAction : EventAction, KoinComponent {

    private val tag = AutoFillSettingButtonAction::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val packageInfoHelper: PackageInfoHelper by inject()

    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()

    private val autoFillServiceInfoWrapper: AutoFillServiceInfoWrapper by inject()

    private fun getServiceInfo() = packageInfoHelper.getServiceInfo()

    /**
     * A service with no settings activity yields an empty string, so the
     * autofill_settings_activity extra is always put and never null.
     */
    private fun getSettingsActivityName(serviceInfo: ServiceInfo): String {
        var component = autoFillServiceInfoWrapper.getSettingsActivity(serviceInfo)
        if (component == null) {
            history.w(tag, "getSettingsActivityName() - getSettingsActivity return null")
            component = ""
        }
        return component
    }

    private fun getAutoFillSettingsActivity(): Intent {
        val serviceInfo = getServiceInfo()

        val intent = getKoin().get<Intent>()

        with(intent) {
            putExtra("autofill_package", serviceInfo.packageName)
            putExtra("autofill_settings_activity", getSettingsActivityName(serviceInfo))
            setClassName("com.android.settings", AUTO_FILL_SETTING_ACTIVITY)
        }

        globalSettingsIntentUtil.disableSearchIconInActionBar(intent)

        return intent
    }

    override fun start(context: Context, bundle: Bundle) {
        try {
            // startActivityForResult exists only on Activity, so for any other context nothing is
            // launched and nothing is logged.
            if (context is Activity) {
                context.startActivityForResult(
                    getAutoFillSettingsActivity(),
                    START_AUTO_FILL_SETTING_ACTIVITY
                )
            }
        } catch (e: ActivityNotFoundException) {
            history.e(tag, "ActivityNotFoundException : message[${e.message}]")
        }
    }

    companion object {
        private const val AUTO_FILL_SETTING_ACTIVITY =
            "com.samsung.android.settings.SecureFolderAutofillSettingsActivity"
        /**
         * Request code handed back to the launching Activity's onActivityResult when the autofill
         * screen finishes.
         */
        private const val START_AUTO_FILL_SETTING_ACTIVITY = 0x14D
    }
}
