/*
 * Answers per-user fingerprint enrollment queries by reflectively calling the Int-taking
 * getEnrolledFingerprints and hasEnrolledFingerprints on the injected FingerprintManager. Each
 * public method first checks the device feature flag. It then delegates to a private helper and
 * maps the four reflection exceptions to 0 or false. reflectionTest calls both helpers for user 0
 * without catching. Dependencies come from the global Koin context through the getKoin override.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.Activity
import android.content.pm.PackageManager
import android.hardware.fingerprint.Fingerprint
import android.hardware.fingerprint.FingerprintManager
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import java.lang.reflect.InvocationTargetException

class FingerPrintManagerWrapperImpl : FingerPrintManagerWrapper, ReflectionTest,
	KoinComponent {
	/**
	 * Resolved from Koin on first use. The reflective invokes target this instance.
	 */
	private val fingerprintManager by inject<FingerprintManager>()
	/**
	 * Computed once, on the first public call. When false, neither public method touches
	 * fingerprintManager or reflection.
	 */
	private val isSupportFingerprint by lazy { get<PackageManager>().hasSystemFeature("android.hardware.fingerprint") }


	@Throws(
		InvocationTargetException::class,
		NoSuchMethodException::class,
		IllegalAccessException::class,
		ClassNotFoundException::class,
	)
	private fun getEnrolledFingerprintsCountInner(userId: Int): List<Fingerprint> {
		val method = Class.forName(FingerprintManager::class.java.name)
			.getDeclaredMethod("getEnrolledFingerprints", Int::class.javaPrimitiveType).apply {
				isAccessible = true
			}
		// A null or non-List result becomes an empty list, so the public count reports 0 rather
		// than failing.
		return (method.invoke(fingerprintManager, userId) as? List<Fingerprint> ?: emptyList())
	}

	@Throws(
		InvocationTargetException::class,
		NoSuchMethodException::class,
		IllegalAccessException::class,
		ClassNotFoundException::class,
	)
	private fun hasEnrolledFingerprintsInner(userId: Int): Boolean {
		val method = Class.forName(FingerprintManager::class.java.name)
			.getDeclaredMethod("hasEnrolledFingerprints", Int::class.javaPrimitiveType).apply {
				isAccessible = true
			}
		return method.invoke(fingerprintManager, userId) as Boolean
	}

	override fun getKoin(): Koin {
		return GlobalContext.get()
	}

	override fun getEnrolledFingerprintsCount(userId: Int): Int {
		// Example: on a device without the fingerprint feature, this returns 0 for any user id and
		// no reflection runs.
		if (!isSupportFingerprint) return 0
		return try {
			getEnrolledFingerprintsCountInner(userId).count()
		} catch (e: InvocationTargetException) {
			e.printStackTrace()
			0
		} catch (e: NoSuchMethodException) {
			e.printStackTrace()
			0
		} catch (e: IllegalAccessException) {
			e.printStackTrace()
			0
		} catch (e: ClassNotFoundException) {
			e.printStackTrace()
			0
		}
	}

	override fun hasEnrolledFingerprints(userId: Int): Boolean {
		// Same feature gate as the count: without the feature, the answer is false for every user.
		if (!isSupportFingerprint) return false
		return try {
			hasEnrolledFingerprintsInner(userId)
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

	@Throws(
		InvocationTargetException::class,
		NoSuchMethodException::class,
		IllegalAccessException::class,
		ClassNotFoundException::class,
	)
	override fun reflectionTest(activity: Activity) {
		// Uses the fixed user id 0 rather than the calling user. Exceptions propagate to the test
		// caller.
		hasEnrolledFingerprintsInner(0)
		getEnrolledFingerprintsCountInner(0)
	}
}
