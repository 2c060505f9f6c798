/*
 * Supplies the video items for a cloud backup by delegating to a MediaQuery injected with
 * ItemType.VIDEO, and returns the list from its queryMediaItems call unchanged.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.backup

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class VideoBackupImpl : KoinComponent, CloudItemBackup {
    private val mediaQuery: MediaQuery by inject(){ parametersOf(ItemType.VIDEO) }

    override suspend fun backup(): List<CloudItem> {
        return mediaQuery.queryMediaItems()
    }
}
