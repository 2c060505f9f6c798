/*
 * Answers a content-provider call with the package name of the activity that resolves a home
 * intent. The call builds a MAIN/HOME intent and resolves it through the injected PackageManager.
 * It logs the package name to the launcher history and puts it in a Bundle under
 * EXTRA_PACKAGE_NAME.
 */
package com.samsung.knox.securefolder.launcher.caller

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DefaultLauncherMethod : ContentProviderCallMethod,
    KoinComponent {
    private val tag = "DefaultLauncherMethod"
    private val history: History by inject(named("launcherHistory"))
    private val packageManager: PackageManager by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        return createResultBundle(getDefaultLauncherPackageName())
    }

    private fun createHomeActionIntent(): Intent {
        // The action and category are set on whatever Intent instance Koin supplies.
        val homeIntent = getKoin().get<Intent>()
        homeIntent.action = Intent.ACTION_MAIN
        homeIntent.addCategory(Intent.CATEGORY_HOME)
        return homeIntent
    }

    private fun getDefaultLauncher(): String {
        val intent = createHomeActionIntent()
        // With MATCH_DEFAULT_ONLY, only activities that declare the DEFAULT category match; a null
        // result throws, and getDefaultLauncherPackageName catches it.
        val resolveInfo = packageManager
            .resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
            ?: throw IllegalStateException("Can't find Home package")
        val packageName = resolveInfo.activityInfo.packageName
        history.d(tag, "getHomeScreenPackageName() - homePackageName[$packageName]")
        return packageName
    }

    private fun getDefaultLauncherPackageName(): String {
        // Any exception, including no home activity, yields an empty package name rather than an
        // error to the caller.
        return try {
            getDefaultLauncher()
        } catch (e: Exception) {
            ""
        }
    }

    private fun createResultBundle(packageName: String): Bundle {
        val returnBundle = getKoin().get<Bundle>()
        returnBundle.putString("EXTRA_PACKAGE_NAME", packageName)
        return returnBundle
    }
}
