/*
 * Creates explicit Intents for the About screen. Each method takes an Intent from Koin and fixes
 * its component by package and class name, so the target is never resolved by action. Two methods
 * target activities in the secure-folder packages. The third opens an external app-store app and
 * adds extras that name this app as the caller.
 */
package com.samsung.knox.settings.securefolder.helper.string

import android.content.Context
import android.content.Intent
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import com.samsung.knox.settings.securefolder.helper.AboutIntentHelper

internal class AboutIntentHelperImpl : AboutIntentHelper, KoinComponent {

    private val context: Context by inject()

    override fun createTermsAndConditionActivityIntent(): Intent {
        return get<Intent>().apply { setClassName(Info.PACKAGE_NAME, Info.ACTIVITY_NAME) }
    }

    override fun createOpenSourceLicensesActivityIntent(): Intent {
        return get<Intent>().apply {
            setClassName(Info.PACKAGE_NAME, "com.samsung.knox.settings.securefolder.view.activity.OpenSourceLicensesActivity")
        }
    }

    override fun createSamsungAppStoreIntent(): Intent {
        return get<Intent>().apply {
            setClassName(Info.SAPPSPRODUCT.PACKAGENAME, Info.SAPPSPRODUCT.ACTIVITYNAME)
            // The store app receives this app's package name as GUID, along with a direct-call
            // flag and a caller type. The receiving app defines what these values mean.
            putExtra("directcall", Info.SAPPSPRODUCT.DIRECTCALL)
            putExtra("CallerType", Info.SAPPSPRODUCT.CALLERTYPE)
            putExtra("GUID", context.packageName)
            addFlags(Info.SAPPSPRODUCT.FLAGS)
        }
    }

    companion object {
        private object Info {

            object SAPPSPRODUCT {
                const val PACKAGENAME = "com.sec.android.app.samsungapps"
                const val ACTIVITYNAME = "com.sec.android.app.samsungapps.Main"
                const val DIRECTCALL = true
                const val CALLERTYPE = 1
                /**
                 * NEW_TASK lets callers start the intent from a non-activity context. CLEAR_TOP
                 * clears activities above an existing store activity instead of stacking a new
                 * one.
                 */
                const val FLAGS = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or
                        Intent.FLAG_INCLUDE_STOPPED_PACKAGES
            }

            const val PACKAGE_NAME = "com.samsung.knox.securefolder"
            const val ACTIVITY_NAME = "com.samsung.knox.securefolder.provisioning.setup.view.TermAndConditionActivity"
        }
    }
}
