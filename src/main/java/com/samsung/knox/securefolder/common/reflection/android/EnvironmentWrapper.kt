/*
 * Declares data and external-storage directory lookups; the per-user lookup may yield null.
 */
package com.samsung.knox.securefolder.common.reflection.android

import java.io.File

interface EnvironmentWrapper {
	fun getDataDirectory(): File
	fun getExternalStorageDirectory(): File
	fun getExternalStorageDirectory(userId: Int): File?
}
