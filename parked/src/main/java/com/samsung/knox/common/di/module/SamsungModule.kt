package com.samsung.knox.common.di.module

import android.app.Activity
import com.samsung.android.feature.SemCscFeature
import org.koin.core.component.get
import org.koin.core.module.Module
import org.koin.dsl.module

class SamsungModule: KoinModule {

	override fun getModule(): Module {
		return module {
			// Every resolution calls getInstance() again. Koin keeps no instance of its own here.
			factory<SemCscFeature> { SemCscFeature.getInstance() }
		}
	}

	override fun injectionTest(activity: Activity): Boolean {
		// Resolves the definition; the type check does not change the result
		val semCscFeature = get<SemCscFeature>() is SemCscFeature
		return true
	}
}
