/*
 * Gathers audio items for cloud backup by handing the work to a media query for the audio type and
 * returning its items as they are.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.backup

import com.samsung.knox.securefolder.backuprestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backuprestore.cloud.model.ItemType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class AudioBackupImpl : KoinComponent, CloudItemBackup {

    /**
     * Koin resolves this lazily, so the audio-typed query is only built on the first backup()
     * call.
     */
    private val mediaQuery: MediaQuery by inject { parametersOf(ItemType.AUDIO)  }

    override suspend fun backup(): List<CloudItem> {
        return mediaQuery.queryMediaItems()
    }
}
