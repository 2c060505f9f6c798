/*
 * Reports whether a given user's keyguard is locked or secured by reflectively invoking the
 * Int-taking isDeviceLocked and isDeviceSecure on the KeyguardManager injected from the global
 * Koin context. Each public method wraps a private helper and maps the four reflection exceptions
 * to a fixed fallback, so callers always receive a Boolean for those failures. reflectionTest runs
 * both helpers for the calling user without catching, so a missing method surfaces there.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.Activity
import android.app.KeyguardManager
import android.os.UserHandle
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import java.lang.reflect.InvocationTargetException

class KeyguardManagerWrapperImpl : KoinComponent, KeyguardManagerWrapper, ReflectionTest {
	/**
	 * Lazily injected on the first helper call. The reflective invoke runs against this instance.
	 */
	private val keyguardManager by inject<KeyguardManager>()

	/**
	 * Both helpers let the reflection exceptions escape. Only the public wrappers choose a
	 * fallback value.
	 */
	private fun isDeviceLockedInner(userId: Int): Boolean {
		val method = Class.forName(KeyguardManager::class.java.name)
			.getDeclaredMethod("isDeviceLocked", Int::class.javaPrimitiveType).apply {
				isAccessible = true
			}
		return method.invoke(keyguardManager, userId) as Boolean
	}

	private fun isDeviceSecureInner(userId: Int): Boolean {
		val method = Class.forName(KeyguardManager::class.java.name)
			.getDeclaredMethod("isDeviceSecure", Int::class.javaPrimitiveType).apply {
				isAccessible = true
			}
		return method.invoke(keyguardManager, userId) as Boolean
	}

	override fun getKoin(): Koin {
		return GlobalContext.get()
	}

	/**
	 * Any reflection failure yields true, which reads as "locked". The trace is only printed.
	 */
	override fun isDeviceLocked(userId: Int): Boolean {
		return try {
			isDeviceLockedInner(userId)
		} catch (e: InvocationTargetException) {
			e.printStackTrace()
			true
		} catch (e: NoSuchMethodException) {
			e.printStackTrace()
			true
		} catch (e: IllegalAccessException) {
			e.printStackTrace()
			true
		} catch (e: ClassNotFoundException) {
			e.printStackTrace()
			true
		}
	}

	/**
	 * A failure reports the device as not secure.
	 */
	override fun isDeviceSecure(userId: Int): Boolean {
		return try {
			isDeviceSecureInner(userId)
		} catch (e: InvocationTargetException) {
			e.printStackTrace()
			false
		} catch (e: NoSuchMethodException) {
			e.printStackTrace()
			false
		} catch (e: IllegalAccessException) {
			e.printStackTrace()
			false
		} catch (e: ClassNotFoundException) {
			e.printStackTrace()
			false
		}
	}

	/**
	 * Uses UserHandle.myUserId(), so the test checks the methods for the process's own user. Any
	 * failure propagates.
	 */
	override fun reflectionTest(activity: Activity) {
		isDeviceSecureInner(UserHandle.myUserId())
		isDeviceLockedInner(UserHandle.myUserId())
	}
}
