/*
 * Creates explicit intents for the about screen: the terms activity and the open-source licences
 * activity in this app's package, and the store app's main activity. Each call fetches an Intent
 * from Koin and sets its component by package and class name, so the target must be installed for
 * the intent to resolve. Context is used only to supply this app's package name.
 */
package com.samsung.knox.securefolder.settings.helper.string

import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.settings.helper.AboutIntentHelper
import org.koin.core.component.KoinComponent

class AboutIntentHelperImpl : AboutIntentHelper, KoinComponent {
    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }
    override fun createTermsAndConditionActivityIntent(): Intent =
        getKoin().get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.setup.view.TermAndConditionActivity"
            )
        }

    override fun createOpenSourceLicensesActivityIntent(): Intent =
        getKoin().get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.OpenSourceLicensesActivity"
            )
        }

    override fun createSamsungAppStoreIntent(): Intent =
        getKoin().get<Intent>().apply {
            setClassName(
                "com.sec.android.app.samsungapps",
                "com.sec.android.app.samsungapps.Main"
            )
            // Two fixed extras, followed by this app's package name under GUID.
            putExtra("directcall", true)
            putExtra("CallerType", 1)
            putExtra("GUID", context.packageName)
            addFlags(0x14000020)
        }

    companion object {

    }
}
