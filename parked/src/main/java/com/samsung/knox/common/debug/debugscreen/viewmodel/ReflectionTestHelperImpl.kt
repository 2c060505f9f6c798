/*
 * Runs a reflection self-test on each of 18 wrappers fetched from Koin, passing in the given
 * activity, and reports the combined outcome. Every failure is caught, passed to history with a
 * message, and the wrapper's class name is added to errorList. A SecurityException is the one
 * exception not counted as a failure. After all tests, a toast shows success or failure, and start
 * returns true only when errorList is empty.
 */
package com.samsung.knox.common.debug.debugscreen.viewmodel

import android.app.Activity
import android.widget.Toast

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.AccountManagerWrapper
import com.samsung.knox.common.reflection.android.ActivityManagerWrapper
import com.samsung.knox.common.reflection.android.ActivityWrapper
import com.samsung.knox.common.reflection.android.ContentProviderWrapper
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.common.reflection.android.KeyguardManagerWrapper
import com.samsung.knox.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.common.reflection.android.pm.CrossProfileAppsWrapper
import com.samsung.knox.common.reflection.android.pm.RefPackageManagerWrapper
import com.samsung.knox.common.reflection.android.pm.ShortcutInfoWrapper
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.common.reflection.knox.SettingsSecureWrapper
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.reflection.test.ReflectionTest
import com.samsung.knox.common.wrapper.samsung.IRCPInterfaceWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import java.lang.reflect.InvocationTargetException

class ReflectionTestHelperImpl : ReflectionTestHelper, KoinComponent {
    private val tag = this::class.java.simpleName

    /**
     * Resolved lazily from Koin, under the applicationHistory qualifier, on first use.
     */
    private val history: History by inject(named("applicationHistory"))

    override fun start(activity: Activity): Boolean {
        // Each wrapper is fetched eagerly with getKoin().get, so a missing Koin definition throws
        // out of start before any test runs.
        val list = listOf<ReflectionTest>(
            getKoin().get<ActivityManagerWrapper>(),
            getKoin().get<AccountManagerWrapper>(),
            getKoin().get<UserManagerWrapper>(),
            getKoin().get<RefPackageManagerWrapper>(),
            getKoin().get<TrustManagerWrapper>(),
            getKoin().get<EnvironmentWrapper>(),
            getKoin().get<KeyguardManagerWrapper>(),
            getKoin().get<ContentProviderWrapper>(),
            getKoin().get<SemRCMWrapper>(),
            getKoin().get<SettingsWrapper>(),
            getKoin().get<SemPersonaManagerWrapper>(),
            getKoin().get<ActivityWrapper>(),
            getKoin().get<ContextWrapper>(),
            getKoin().get<IRCPInterfaceWrapper>(),
            getKoin().get<CrossProfileAppsWrapper>(),
            getKoin().get<DevicePolicyManagerWrapper>(),
            getKoin().get<SettingsSecureWrapper>(),
            getKoin().get<ShortcutInfoWrapper>()
        )

        // Collects the simple class names of wrappers whose test failed. Whether it is empty
        // decides both the toast and the return value.
        val errorList = mutableListOf<String>()

        // Each wrapper has its own try block, so one failing test does not stop the rest.
        list.forEach {
            try {
                it.reflectionTest(activity)
                history.i(tag, "Reflection Test success - Class[${it::class.java.simpleName}]")
            } catch (e: SecurityException) {
                history.t(e)
                history.i(
                    tag,
                    "Reflection Test [SecurityException] ignore!! - Class[${it::class.java.simpleName}], message[${e.message}]"
                )
            } catch (e: NoSuchMethodException) {
                history.t(e)
                history.e(
                    tag,
                    "Reflection Test fail[NoSuchMethodException] - Class[${it::class.java.simpleName}], message[${e.message}]"
                )
                errorList.add(it::class.java.simpleName)
            } catch (e: IllegalAccessException) {
                history.t(e)
                history.e(
                    tag,
                    "Reflection Test fail[IllegalAccessException] - Class[${it::class.java.simpleName}], message[${e.message}]"
                )
                errorList.add(it::class.java.simpleName)
            } catch (e: ClassNotFoundException) {
                history.t(e)
                history.e(
                    tag,
                    "Reflection Test fail[ClassNotFoundException] - Class[${it::class.java.simpleName}], message[${e.message}]"
                )
                errorList.add(it::class.java.simpleName)
            } catch (e: InvocationTargetException) {
                // The target exception is logged instead of the wrapper, because it holds the
                // reflected call's own failure.
                history.t(e.targetException)
                history.e(
                    tag,
                    "Reflection Test fail[NoSuchMethodException] - Class[${it::class.java.simpleName}], message[${e.message}]"
                )
                errorList.add(it::class.java.simpleName)
            } catch (e: Exception) {
                history.t(e)
                history.e(
                    tag,
                    "Reflection Test fail - Class[${it::class.java.simpleName}], message[${e.message}]"
                )
                errorList.add(it::class.java.simpleName)
            }
        }

        // A short toast is shown on success and a long toast when any test failed.
        if (errorList.isEmpty()) {
            Toast.makeText(activity, "Reflection test is success!", Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(activity, "Reflection test is fail!!", Toast.LENGTH_LONG).show()
        }

        // For example, if 2 of the 18 tests throw NoSuchMethodException, errorList holds 2 names
        // and start returns false. If the only exception is a SecurityException, start returns
        // true.
        return errorList.isEmpty()
    }
}
