/*
 * Sets and clears extra window flags on a WindowManager.LayoutParams by reflectively calling its
 * Int-taking semAddExtensionFlags and semClearPrivateFlags. The public methods act on the passed
 * object in place. They print and swallow the four reflection exceptions, so the caller gets no
 * signal that a call failed. reflectionTest applies both helpers to the activity's window
 * attributes and lets any exception propagate.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.app.Activity
import android.view.WindowManager
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import java.lang.reflect.InvocationTargetException

class LayoutParamsWrapperImpl : LayoutParamsWrapper, ReflectionTest, KoinComponent {
	@Throws(
		InvocationTargetException::class,
		NoSuchMethodException::class,
		IllegalAccessException::class,
		ClassNotFoundException::class,
	)
	/**
	 * Mutates layoutParams in place. Any return value of the invoked method is ignored.
	 */
	private fun semAddExtensionFlagsInner(layoutParams: WindowManager.LayoutParams, flags: Int) {
		val method = Class.forName(WindowManager.LayoutParams::class.java.name)
			.getDeclaredMethod("semAddExtensionFlags", Int::class.javaPrimitiveType).apply {
				isAccessible = true
			}
		method.invoke(layoutParams, flags)
	}

	@Throws(
		InvocationTargetException::class,
		NoSuchMethodException::class,
		IllegalAccessException::class,
		ClassNotFoundException::class,
	)
	private fun semClearPrivateFlagsInner(layoutParams: WindowManager.LayoutParams, flags: Int) {
		val method = Class.forName(WindowManager.LayoutParams::class.java.name)
			.getDeclaredMethod("semClearPrivateFlags", Int::class.javaPrimitiveType).apply {
				isAccessible = true
			}
		method.invoke(layoutParams, flags)
	}

	override fun getKoin(): Koin {
		return GlobalContext.get()
	}

	@Throws(
		InvocationTargetException::class,
		NoSuchMethodException::class,
		IllegalAccessException::class,
		ClassNotFoundException::class,
	)
	/**
	 * Requires the activity to have a window. It passes the same value 4 to both calls on the
	 * object returned by window.attributes, without calling setAttributes afterwards.
	 */
	override fun reflectionTest(activity: Activity) {
		semAddExtensionFlagsInner(activity.window.attributes, 4)
		semClearPrivateFlagsInner(activity.window.attributes, 4)
	}

	/**
	 * Returns nothing, so a reflection failure is visible only in the printed trace. Exception
	 * types outside the four caught ones propagate.
	 */
	override fun semAddExtensionFlags(layoutParams: WindowManager.LayoutParams, flags: Int) {
		try {
			semAddExtensionFlagsInner(layoutParams, flags)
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
	 * Same handling as semAddExtensionFlags: the four reflection failures are printed and dropped,
	 * and any other exception reaches the caller.
	 */
	override fun semClearPrivateFlags(layoutParams: WindowManager.LayoutParams, flags: Int) {
		try {
			semClearPrivateFlagsInner(layoutParams,flags)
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
}
