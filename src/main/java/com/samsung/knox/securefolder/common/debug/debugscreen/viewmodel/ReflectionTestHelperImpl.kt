/*
 * Runs a self-check over the app's reflection wrappers and reports whether any of them failed. It
 * resolves each wrapper from Koin, keeps only those that implement ReflectionTest, and calls
 * reflectionTest(activity) on each one in turn. Every outcome is written to the application
 * history. At the end it shows a toast and returns true only when nothing landed in the fail list.
 */
package com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel

import android.app.Activity
import android.widget.Toast
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.AccountManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.ActivityManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.ActivityWrapper
import com.samsung.knox.securefolder.common.reflection.android.ContentProviderWrapper
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.securefolder.common.reflection.android.KeyguardManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.LayoutParamsWrapper
import com.samsung.knox.securefolder.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.CrossProfileAppsWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.RefPackageManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.ShortcutInfoWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsSecureWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import com.samsung.knox.securefolder.common.wrapper.samsung.IRCPInterfaceWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named
import java.lang.reflect.InvocationTargetException
import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

class ReflectionTestHelperImpl : ReflectionTestHelper, KoinComponent {
    private val tag = ReflectionTestHelperImpl::class.java.simpleName

    /**
     * Resolved lazily under the "applicationHistory" qualifier. SYNCHRONIZED makes concurrent
     * first calls share a single resolution.
     */
    private val history: History by lazy(SYNCHRONIZED) {
        get<History>(named("applicationHistory"))
    }

    override fun start(activity: Activity): Boolean {
        // The safe casts turn any wrapper that does not implement ReflectionTest into null.
        // filterNotNull below drops those nulls, so such a wrapper is neither run nor counted as a
        // failure.
        val reflections = listOf<ReflectionTest?>(
            get<ActivityManagerWrapper>() as? ReflectionTest,
            get<AccountManagerWrapper>() as? ReflectionTest,
            get<LayoutParamsWrapper>() as? ReflectionTest,
            get<RefPackageManagerWrapper>() as? ReflectionTest,
            get<TrustManagerWrapper>() as? ReflectionTest,
            get<EnvironmentWrapper>() as? ReflectionTest,
            get<KeyguardManagerWrapper>() as? ReflectionTest,
            get<ContentProviderWrapper>() as? ReflectionTest,
            get<SemRCMWrapper>() as? ReflectionTest,
            get<SettingsWrapper>() as? ReflectionTest,
            get<SemPersonaManagerWrapper>() as? ReflectionTest,
            get<ActivityWrapper>() as? ReflectionTest,
            get<ContextWrapper>() as? ReflectionTest,
            get<IRCPInterfaceWrapper>() as? ReflectionTest,
            get<CrossProfileAppsWrapper>() as? ReflectionTest,
            get<DevicePolicyManagerWrapper>() as? ReflectionTest,
            get<SettingsSecureWrapper>() as? ReflectionTest,
            get<ShortcutInfoWrapper>() as? ReflectionTest,
            get<UserManagerWrapper>() as? ReflectionTest
        )
        // Holds the simple class names of wrappers whose test threw. An empty list at the end
        // means the whole run succeeded.
        val failList = mutableListOf<String>()
        reflections.filterNotNull().forEach {
            try {
                it.reflectionTest(activity)
                history.i(tag, "Reflection Test success - Class[${it.javaClass.simpleName}]")
            } catch (e: SecurityException) {
                history.t(e)
                history.i(tag, "Reflection Test [SecurityException] ignore!! - Class[${it.javaClass.simpleName}], message[${e.message}]")
            } catch (e: InvocationTargetException) {
                // The reflective call wraps the real exception, so the trace logged is that of the
                // target exception, not of the wrapper exception.
                history.t(e.targetException)
                history.e(tag, "Reflection Test fail[NoSuchMethodException] - Class[${it.javaClass.simpleName}], message[${e.message}]")
                failList += it.javaClass.simpleName
            } catch (e: NoSuchMethodException) {
                history.t(e)
                history.e(tag, "Reflection Test fail[NoSuchMethodException] - Class[${it.javaClass.simpleName}], message[${e.message}]")
                failList += it.javaClass.simpleName
            } catch (e: IllegalAccessException) {
                history.t(e)
                history.e(tag, "Reflection Test fail[IllegalAccessException] - Class[${it.javaClass.simpleName}], message[${e.message}]")
                failList += it.javaClass.simpleName
            } catch (e: ClassNotFoundException) {
                history.t(e)
                history.e(tag, "Reflection Test fail[ClassNotFoundException] - Class[${it.javaClass.simpleName}], message[${e.message}]")
                failList += it.javaClass.simpleName
            } catch (e: Exception) {
                history.t(e)
                history.e(tag, "Reflection Test fail - Class[${it.javaClass.simpleName}], message[${e.message}]")
                failList += it.javaClass.simpleName
            }
        }
        // The toast is short on success and long on failure.
        if (failList.isEmpty()) {
            val message = "Reflection test is success!"
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        } else {
            val message = "Reflection test is fail!!"
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
        }
        // For example, 19 wrappers where one throws SecurityException and the rest pass gives an
        // empty failList, so this returns true.
        return failList.isEmpty()
    }
}
