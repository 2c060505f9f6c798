/*
 * Answers a content provider call with the package name of the activity that a HOME intent
 * resolves to, which is the default launcher. The arg and bundle are ignored. The lookup uses
 * PackageManager with MATCH_DEFAULT_ONLY and logs the result to the application history. The
 * answer goes back in a Bundle under EXTRA_PACKAGE_NAME. The Intent and the Bundle both come from
 * Koin.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.provider.callhelper.ContentProviderCallMethod

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class DefaultLauncherMethod: ContentProviderCallMethod, KoinComponent {
    private val tag = this.javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val packageManager: PackageManager by inject()

    override fun call(arg: String, bundle: Bundle): Bundle {
        val result = getDefaultLauncherPackageName()
        return createResultBundle(result)
    }

    private fun getDefaultLauncherPackageName(): String {
        var packageName = ""

        // Any exception, including the IllegalStateException for an unresolved home activity, is
        // swallowed and the initial value is returned.
        try {
            packageName = getDefaultLauncher()
        } catch (e: Exception) { }

        return packageName
    }

    private fun getDefaultLauncher(): String {
        val homeScreenIntent = createHomeActionIntent()
        val f = PackageManager.MATCH_DEFAULT_ONLY
        // resolveActivity gives null when no activity matches, and that case is turned into an
        // exception the caller catches.
        val homeInfo = packageManager.resolveActivity(homeScreenIntent, f) ?: throw IllegalStateException("Can't find Home package")

        val homePackageName = homeInfo.activityInfo.packageName
        history.d(tag, "getHomeScreenPackageName() - homePackageName[$homePackageName]")

        return homePackageName
    }

    private fun createHomeActionIntent(): Intent {
        // The action and category are set on whatever Intent Koin supplies.
        val intent: Intent = get<Intent>()

        intent.action = Intent.ACTION_MAIN
        intent.addCategory(Intent.CATEGORY_HOME)

        return intent
    }

    private fun createResultBundle(packageName: String): Bundle {
        val result = get<Bundle>()

        result.putString("EXTRA_PACKAGE_NAME", packageName)

        return result
    }
}
