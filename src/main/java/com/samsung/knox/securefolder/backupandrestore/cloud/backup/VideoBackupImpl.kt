/*
 * Backs up videos by delegating to a MediaQuery injected with ItemType.VIDEO and returning
 * whatever CloudItems its query yields. The query is created on the first backup() call with
 * synchronized lazy initialization, so concurrent first calls share one instance.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import kotlin.LazyThreadSafetyMode

class VideoBackupImpl : KoinComponent, CloudItemBackup {
    private val mediaQuery: MediaQuery by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        parametersOf(ItemType.VIDEO)
    }

    override suspend fun backup(): List<CloudItem> {
        return mediaQuery.queryMediaItems()
    }
}
