/*
 * Contract for the DI modules here: getModule returns Koin definitions, and injectionTest resolves
 * them, declared as able to throw IOException.
 */
package com.samsung.knox.common.di.module

import android.app.Activity
import java.io.IOException
import org.koin.core.component.KoinComponent
import org.koin.core.module.Module

/**
 * Interface - description of koin module
 */

interface KoinModule : KoinComponent {
	fun getModule(): Module

	@Throws(IOException::class)
	fun injectionTest(activity: Activity): Boolean
}
