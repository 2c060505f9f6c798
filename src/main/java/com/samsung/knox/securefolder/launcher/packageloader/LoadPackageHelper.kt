/*
 * Produces a Flow of items for a user id and an optional package name.
 */
package com.samsung.knox.securefolder.launcher.packageloader

import com.samsung.knox.securefolder.common.model.Item
import kotlinx.coroutines.flow.Flow

interface LoadPackageHelper {
    fun loadPackages(packageName: String?, userId: Int): Flow<Item>
}
