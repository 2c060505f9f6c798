/*
 * Opens the autofill service's settings screen from Secure Folder settings. start builds the
 * Intent through getAutoFillSettingsActivity. That method reads the service info from
 * PackageInfoHelper and adds two extras: the service's package name and its settings activity
 * name. It then targets a fixed activity class in the settings package and starts it for a result.
 * If that activity cannot be found, the failure is only logged.
 */
package com.samsung.knox.settings.securefolder.preference.action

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
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutoFillSettingButtonAction : EventAction, KoinComponent {

    private val tag = "AutoFillSettingButtonAction"

    private val history: History by inject(named("applicationHistory"))
    private val packageInfoHelper: PackageInfoHelper by inject()
    private val globalSettingsIntentUtil: GlobalSettingsIntentUtil by inject()
    private val autoFillServiceInfoWrapper: AutoFillServiceInfoWrapper by inject()

    companion object {
        private const val ACTIVITY_AUTOFILL_SETTINGS = "com.samsung.android.settings.SecureFolderAutofillSettingsActivity"
        private const val SECURE_FOLDER_SETTINGS_PACKAGE = "com.android.settings"
        private const val EXTRA_AUTOFILL_PACKAGE = "autofill_package"
        private const val EXTRA_AUTOFILL_SETTINGS_ACTIVITY = "autofill_settings_activity"
        private const val AUTOFILL_SERVICE_REQUEST_CODE = 333
    }

    private fun getAutoFillSettingsActivity(): Intent {
        // getServiceInfo is called once, and this single ServiceInfo feeds both extras, so the
        // package name and activity name always describe the same service.
        val serviceInfo = getServiceInfo()
        return get<Intent>().apply {
            putExtra(EXTRA_AUTOFILL_PACKAGE, serviceInfo.packageName)
            putExtra(EXTRA_AUTOFILL_SETTINGS_ACTIVITY, getSettingsActivityName(serviceInfo))
            setClassName(SECURE_FOLDER_SETTINGS_PACKAGE, ACTIVITY_AUTOFILL_SETTINGS)
            globalSettingsIntentUtil.disableSearchIconInActionBar(this)
        }
    }

    private fun getServiceInfo() = packageInfoHelper.getAutoFillServiceInfo()

    private fun getSettingsActivityName(serviceInfo: ServiceInfo): String {
        val activityName = autoFillServiceInfoWrapper.getSettingsActivity(serviceInfo)
        // When the wrapper returns null, a warning is logged and an empty string is returned, so
        // the extra is still added to the Intent instead of being left out.
        if (activityName == null) {
            history.w(tag, "getSettingsActivityName() - getSettingsActivity return null")
            return ""
        }
        return activityName
    }

    override fun start(context: Context, bundle: Bundle) {
        try {
            // startActivityForResult needs an Activity, so for any other Context nothing is
            // started and nothing is logged.
            if (context is Activity) {
                context.startActivityForResult(getAutoFillSettingsActivity(), AUTOFILL_SERVICE_REQUEST_CODE)
            }
        } catch (e: ActivityNotFoundException) {
            // Only ActivityNotFoundException is caught and logged. Other exceptions, including any
            // thrown while building the Intent, reach the caller.
            history.w(tag, "ActivityNotFoundException : message[" + e.message + "]")
        }
    }
}
