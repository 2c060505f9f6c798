/*
 * Clears the app ops that allow interaction across profiles by invoking
 * clearInteractAcrossProfilesAppOps on a CrossProfileApps instance resolved from Koin, using
 * reflection. Failures are printed and ignored. The reflection test runs the same call.
 */
package com.samsung.knox.common.reflection.android.pm

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext

import android.app.Activity
import android.content.pm.CrossProfileApps

import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

class CrossProfileAppsWrapperImpl: CrossProfileAppsWrapper, KoinComponent, ReflectionTest {

    /**
     * This is resolved lazily under a lock on the first call that needs it.
     */
    private val crossProfileApps: CrossProfileApps by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get()
    }

    fun clearInteractAcrossProfilesAppOps() {
        try {
            val cls = Class.forName(CrossProfileApps::class.java.name)
            // getMethod finds only public methods, including inherited ones; if the method is
            // missing, the exception is printed and the call does nothing.
            val method: Method = cls.getMethod("clearInteractAcrossProfilesAppOps")
            method.setAccessible(true)
            method.invoke(crossProfileApps)
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch(e: IllegalAccessException) {
            e.printStackTrace()
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()

    override fun reflectionTest(activity: Activity) {
        clearInteractAcrossProfilesAppOps()
    }

}
