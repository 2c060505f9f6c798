/*
 * Supplies the Secure Folder display name and icon bytes through the PackageManager, with
 * collaborators injected lazily via Koin. The name is the label of the shortcut activity resolved
 * by PackageManagerHelper, or the app_name string when that resolution is null. The icon is this
 * package's unbadged icon converted to bytes by IconTransfer. Both lookups run again on every
 * call, and results or failures go to the application history.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.graphics.drawable.Drawable
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.helper.IconTransfer
import com.samsung.knox.securefolder.common.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

/**
 * [SecureFolderInfo] implementation using PackageManager
 */
class SecureFolderInfoImpl: KoinComponent, SecureFolderInfo {
    private val tag = SecureFolderInfoImpl::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private val context: Context by inject()
    private val packageManagerHelper: PackageManagerHelper by inject()

    private val iconUtil: IconTransfer by inject()

    override fun getAppName(): String {
        // Because the return sits inside let, the elvis branch runs only when resolveInfo is null.
        resolveInfo?.let { resolveInfo ->
            return resolveInfo.loadLabel(context.packageManager).toString().apply {
                history.d(tag, "getAppName() - return[$this]")
            }
        } ?: run {
            history.e(tag, "resolveInfo is null")
            return context.getString(R.string.app_name)
        }
    }

    override fun getAppIcon(): ByteArray? {
        // A null icon returns null straight from here without logging; the elvis branch handles
        // only a null applicationInfo.
        applicationInfo?.let { applicationInfo ->
            return loadUnBadgedIcon(applicationInfo)?.let { icon ->
                toByteArray(icon)
            }
        } ?: run {
            history.e(tag, "getAppIcon() - applicationInfo is null")
            return null
        }
    }

    private fun loadUnBadgedIcon(applicationInfo: ApplicationInfo): Drawable? {
        return try {
            applicationInfo.loadUnbadgedIcon(context.packageManager)
        } catch (e: RuntimeException){
            history.e(tag,"loadUnBadgedIcon occur exception[${e.message}]")
            null
        }
    }

    /**
     * Recomputed on each access for this context's own package with no flags.
     */
    private val applicationInfo: ApplicationInfo?
        get() = context.packageManager.getApplicationInfo(context.packageName, 0)

    private val resolveInfo: ResolveInfo?
        get() = packageManagerHelper.getResolveInfoAsUser(
            "com.samsung.knox.securefolder",
            "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity",
            0
        )

    private fun toByteArray(info: Drawable): ByteArray? = iconUtil.toByteArrayForAppIcon(info)
}
