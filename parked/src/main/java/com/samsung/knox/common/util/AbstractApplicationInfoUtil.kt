/*
 * Supplies this app's icon and display name from the package manager, with a string-resource
 * fallback for the name. Subclasses give the shortcut activity path used to resolve the label and
 * the resource id of the default name. Collaborators are injected lazily from the global Koin
 * context, so Koin must be started before any getter runs. Lookup failures surface as
 * IllegalStateException, which the public getters catch and record in the history log.
 */
package com.samsung.knox.common.util

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.ui.IconUtil
import com.samsung.knox.common.wrapper.android.PackageManagerWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

abstract class AbstractApplicationInfoUtil : ApplicationInfoUtil, KoinComponent {

    private val tag = javaClass.simpleName

    private val context: Context by inject()

    private val iconUtil: IconUtil by inject()

    private val packageManager: PackageManager by inject()

    private val packageManagerHelper: PackageManagerHelper by inject()

    private val packageManagerWrapper: PackageManagerWrapper by inject()

    private val history: History by inject(named("applicationHistory"))

    /**
     * Returns the global container so the by-inject delegates resolve without a scoped component.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    abstract fun getShortcutActivityPath(): String

    private fun getApplicationInfo(): ApplicationInfo {
        val packageName = context.packageName
        // Queries user 0 with no flags; a null result becomes an IllegalStateException that
        // getAppIcon catches.
        return packageManagerWrapper.getApplicationInfoAsUser(packageName, 0, 0)
            ?: throw IllegalStateException("Can't get ApplicationInfo!!")
    }

    private fun getResolveInfo(): ResolveInfo {
        val packageName = context.packageName
        // The label comes from the subclass's shortcut activity rather than from the application
        // entry.
        return packageManagerHelper.getResolveInfoAsUser(packageName, getShortcutActivityPath(), 0)
            ?: throw IllegalStateException("Can't get ResolveInfo!!")
    }

    override fun getAppIcon(): ByteArray? {
        try {
            val icon = getApplicationInfo().loadUnbadgedIcon(packageManager)
            return iconUtil.toByteArrayForAppIcon(icon)
        } catch (e: IllegalStateException) {
            history.e(tag, "getAppIcon() - " + e.message)
        }
        return null
    }

    override fun getAppName(): String {
        var appName: String
        try {
            appName = getResolveInfo().loadLabel(packageManager).toString()
        } catch (e: IllegalStateException) {
            history.e(tag, "getAppName() - " + e.message)
            appName = getDefaultAppName()
        }
        history.d(tag, "getAppName() - return[$appName]")
        return appName
    }

    override fun getDefaultAppName(): String {
        return context.getString(getDefaultAppNameResId())
    }

    abstract fun getDefaultAppNameResId(): Int
}
