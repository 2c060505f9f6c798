/*
 * Describes a requested app name change. At construction it reads the stored name from
 * CustomizeValues and the current name from ApplicationInfoUtil, and change passes the object to
 * CustomizeHelper.
 */
package com.samsung.knox.securefolder.common.customize

import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import org.koin.core.component.KoinComponent

data class CustomizeName(
	val appName: String?
) : KoinComponent {
	private fun readPrevName(): String {
		return getKoin().get<ApplicationInfoUtil>().getAppName()
	}

	/**
	 * A null appName counts as a change only when a stored name is present.
	 */
	fun isChanged(): Boolean = when {
		appName == null -> settingsWrapperName.isNotEmpty()
		else -> prevName != appName
	}

	fun needReset(): Boolean {
		return settingsWrapperName.isNotEmpty()
	}

	private val settingsWrapperName: String = getKoin().get<CustomizeValues>().getNameFromSettingsWrapper()

	val prevName: String = readPrevName()

	private val caller: CustomizeHelper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
		getKoin().get<CustomizeHelper>()
	}

	suspend fun change() {
		caller.changeName(this@CustomizeName)
	}
}
