/*
 * Wraps two package manager paths: the public PackageManager and the IPackageManager binder. Icon
 * loading calls a hidden PackageManager method by reflection and falls back to an empty
 * BitmapDrawable on failure. Enabling and disabling components go through a private helper that
 * calls the binder from AppGlobals with DONT_KILL_APP. Reading component state and changing
 * application state use the injected PackageManager.
 */
package com.samsung.knox.common.wrapper.reflection

import android.app.AppGlobals
import android.content.ComponentName
import android.content.pm.ApplicationInfo
import android.content.pm.IPackageManager
import android.content.pm.PackageItemInfo
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import java.lang.reflect.InvocationTargetException

class PackageManagerWrapperImpl : PackageManagerWrapper, KoinComponent {
    /**
     * Injected lazily and used for the public read and application-state calls; icon loading uses
     * the manager passed in instead.
     */
    private val packageManager by inject<PackageManager>()
    private val iPackageManager by inject<IPackageManager>()

    override fun loadUnbadgedItemIcon(
        packageManager: PackageManager,
        packageItemInfo: PackageItemInfo,
        applicationinfo: ApplicationInfo,
        status: Boolean,
        force: Int
    ): Drawable {
        try {
            // getDeclaredMethod finds only methods declared on PackageManager itself, not
            // inherited ones.
            val clazz = Class.forName(PackageManager::class.java.name)
            val m = clazz.getDeclaredMethod(
                "loadUnbadgedItemIcon",
                PackageItemInfo::class.java,
                ApplicationInfo::class.java,
                Boolean::class.javaPrimitiveType,
                Integer::class.javaPrimitiveType
            )
            m.isAccessible = true
            // Reflection unboxes the arguments; a non-Drawable result throws ClassCastException,
            // which none of the handlers below catches.
            return m.invoke(
                packageManager,
                packageItemInfo,
                applicationinfo,
                status,
                force
            ) as Drawable
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // Reached after any caught failure, so callers get an empty drawable with no bitmap
        // instead of an exception.
        return BitmapDrawable()
    }

    private fun setComponentEnabledSetting(
        pm: IPackageManager,
        className: ComponentName,
        setting: Int,
        flags: Int
    ) {
        // Every exception is logged and passed on, so callers can tell that the state did not change.
        try {
            // DONT_KILL_APP keeps the owning app running while the component state changes.
            pm.setComponentEnabledSetting(
                className,
                setting,
                PackageManager.DONT_KILL_APP,
                flags
            )
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }

    override fun disableComponent(componentName: ComponentName, flags: Int) {
        // Fetches the binder from AppGlobals on each call rather than using the injected
        // IPackageManager.
        setComponentEnabledSetting(
            AppGlobals.getPackageManager(),
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            flags
        )
    }

    override fun enableComponent(componentName: ComponentName, flags: Int) {
        setComponentEnabledSetting(
            AppGlobals.getPackageManager(),
            componentName,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            flags
        )
    }

    /**
     * Reads through the public API, so the result is a COMPONENT_ENABLED_STATE value, DEFAULT if
     * the state was never set.
     */
    override fun getComponentEnabledSetting(componentName: ComponentName): Int =
        packageManager.getComponentEnabledSetting(componentName)

    override fun setApplicationEnabledSetting(packageName: String, newState: Int, flags: Int) {
        // Unlike the component methods, this goes through the public PackageManager with
        // caller-chosen flags rather than DONT_KILL_APP.
        packageManager.setApplicationEnabledSetting(packageName, newState, flags)
    }
}
