/*
 * Supplies this app's display name and unbadged icon by asking the package manager, as the main
 * user, about its own package and about a shortcut activity whose path a subclass supplies. All
 * collaborators come lazily from the global Koin container on first use, so Koin must be started
 * before any method here runs. A failed lookup surfaces as IllegalStateException, which the public
 * methods catch and log to the application history. They then fall back to null for the icon, or
 * to the stored "app_name" preference and then a resource string for the name. Subclasses also
 * provide the default name resource and initIconList.
 */
package com.samsung.knox.securefolder.common.helper

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.preference.Preference
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

abstract class AbstractApplicationInfoUtil : ApplicationInfoUtil, KoinComponent {

    private val tag: String = this.javaClass.simpleName

    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }

    private val iconUtil: IconTransfer by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<IconTransfer>()
    }

    private val packageManager: PackageManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PackageManager>()
    }

    private val packageManagerHelper: PackageManagerHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PackageManagerHelper>()
    }

    private val packageManagerWrapper: PackageManagerWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<PackageManagerWrapper>()
    }

    private val history: History by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<History>(named("applicationHistory"))
    }

    private val customizePreference: Preference by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Preference>(named("customizePref"))
    }

    /**
     * Read once from UserManagerWrapper and cached, so every later lookup targets the same user
     * even if the main user changes.
     */
    private val mainUserId: Int by lazy {
        getKoin().get<UserManagerWrapper>().mainUserId
    }

    abstract fun getShortcutActivityPath(): String

    abstract fun getDefaultAppNameResId(): Int

    /**
     * Looked up again on every read rather than cached, and a null result becomes
     * IllegalStateException so the catch blocks below handle it.
     */
    private val applicationInfo: ApplicationInfo
        get() = packageManagerWrapper.getApplicationInfoAsUser(
            context.packageName,
            0,
            mainUserId
        ) ?: throw IllegalStateException("Can't get ApplicationInfo!!")

    private val resolveInfo: ResolveInfo
        get() = packageManagerHelper.getResolveInfoAsUser(
            context.packageName,
            getShortcutActivityPath(),
            mainUserId
        ) ?: throw IllegalStateException("Can't get ResolveInfo!!")

    override fun getAppIcon(): ByteArray? = try {
        val icon = applicationInfo.loadUnbadgedIcon(packageManager)
        iconUtil.toByteArrayForAppIcon(icon!!)
    } catch (e: IllegalStateException) {
        history.e(tag, "getAppIcon() - " + e.message)
        null
    }

    override fun getAppName(): String = try {
        resolveInfo.loadLabel(packageManager).toString()
    } catch (e: IllegalStateException) {
        history.e(tag, "getAppName() - " + e.message)
        // The saved preference wins over the resource default. getDefaultAppName() is evaluated
        // first as the argument, even when a stored value exists.
        customizePreference.getString("app_name", getDefaultAppName())
    }.also { history.i(tag, "getAppName() - return[$it]") }

    override fun getDefaultAppName(): String = context.getString(getDefaultAppNameResId())

    /**
     * Overridden so that every lazy lookup above goes to the globally started container.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}
