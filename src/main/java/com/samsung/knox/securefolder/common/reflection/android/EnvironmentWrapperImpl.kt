/*
 * Resolves the data directory and external storage directories. Both no-argument lookups call the
 * public Environment methods directly. The per-user lookup builds an instance of the nested
 * UserEnvironment class by name and invokes its getExternalStorageDirectory through reflection.
 * That reflective work lives in one private helper, so the public lookup and reflectionTest run
 * the same code.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.Activity
import android.os.Environment
import android.os.UserHandle
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import java.io.File
import java.lang.reflect.InvocationTargetException

class EnvironmentWrapperImpl : EnvironmentWrapper, ReflectionTest {

	/**
	 * Each call looks up the class, constructor and method again. ClassNotFoundException,
	 * NoSuchMethodException and the invoke failures escape to the caller, which decides the
	 * fallback.
	 */
	private fun getExternalStorageDirectoryInner(userId: Int): File? {
		val userEnvironment = Class.forName("android.os.Environment\$UserEnvironment")
		// The constructor takes a single Int user id. isAccessible allows a non-public constructor
		// to be called.
		val userEnvironmentInstance = userEnvironment.getDeclaredConstructor(Int::class.java).apply { isAccessible = true }.newInstance(userId)
		val method = userEnvironment.getDeclaredMethod("getExternalStorageDirectory").apply { isAccessible = true }
		userEnvironmentInstance?.let { 
			// The cast is to a nullable File, so a null directory from the invoked method passes
			// through as null.
			return method.invoke(it) as File?
		}
		return null
	}

	override fun getDataDirectory(): File {
		return try {
			Environment.getDataDirectory()
		} catch (e: Exception) {
			throw EnvironmentException(e.message, e)
		}
	}

	override fun getExternalStorageDirectory(userId: Int): File? {
		return try {
			getExternalStorageDirectoryInner(userId)
		} catch (e: InvocationTargetException) {
			e.printStackTrace()
			null
		} catch (e: NoSuchMethodException) {
			e.printStackTrace()
			null
		} catch (e: IllegalAccessException) {
			e.printStackTrace()
			null
		} catch (e: ClassNotFoundException) {
			e.printStackTrace()
			null
		} catch (e: Exception) {
			throw EnvironmentException(e.message, e)
		}
	}

	/**
	 * Runs the reflective path for the calling user with no catching, so any lookup failure
	 * propagates to the test caller.
	 */
	override fun reflectionTest(activity: Activity) {
		getExternalStorageDirectoryInner(UserHandle.myUserId())
	}

	override fun getExternalStorageDirectory(): File {
		return try {
			Environment.getExternalStorageDirectory()
		} catch (e: Exception) {
			throw EnvironmentException(e.message, e)
		}
	}

	/**
	 * Unchecked wrapper that carries the original message and cause.
	 */
	class EnvironmentException(message : String?, cause : Throwable?) : java.lang.RuntimeException(message, cause)
}
