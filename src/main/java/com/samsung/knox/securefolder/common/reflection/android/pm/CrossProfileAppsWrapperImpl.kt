/*
 * Clears cross-profile interaction app ops by reflectively calling
 * clearInteractAcrossProfilesAppOps on a CrossProfileApps injected by Koin. Reflective failures
 * are caught and printed, so neither the public method nor reflectionTest throws them.
 */
package com.samsung.knox.securefolder.common.reflection.android.pm

import android.app.Activity
import android.content.pm.CrossProfileApps

import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class CrossProfileAppsWrapperImpl : CrossProfileAppsWrapper,ReflectionTest, KoinComponent {
    /**
     * Resolved lazily by Koin on its first use in the reflective call.
     */
    private val crossProfileApps: CrossProfileApps by inject()

    // clearInteractAcrossProfilesAppOps is not part of the public SDK, so it is called via reflection.
    fun clearInteractAcrossProfilesAppOps() {
        try {
            val refclz = Class.forName(CrossProfileApps::class.java.name)
            // getMethod matches only public methods, inherited ones included, that take no
            // parameters; otherwise NoSuchMethodException is caught below.
            val clearInteractAcrossProfilesAppOps = refclz.getMethod("clearInteractAcrossProfilesAppOps")
            clearInteractAcrossProfilesAppOps.isAccessible = true
            // Invoked with no arguments; an exception from the target arrives as
            // InvocationTargetException.
            clearInteractAcrossProfilesAppOps.invoke(crossProfileApps)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * Failures here are only printed, never rethrown, because the called method catches them.
     */
    override fun reflectionTest(activity: Activity) {
        clearInteractAcrossProfilesAppOps()
    }

}
