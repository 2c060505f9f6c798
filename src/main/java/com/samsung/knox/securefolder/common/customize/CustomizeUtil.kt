package com.samsung.knox.securefolder.common.customize

interface CustomizeUtil {
	/**
	 * @param name : appName to be set
	 * @param iconValue : icon id to be set
	 */
	suspend fun changeCustomize(name: String?, iconValue: String?): Boolean

	/**
	 * Reset the name and icon to default
	 */
	suspend fun resetCustomize()
}
