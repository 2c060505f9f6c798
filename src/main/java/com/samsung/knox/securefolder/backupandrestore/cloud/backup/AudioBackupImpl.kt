/*
 * Backs up audio by delegating to a MediaQuery resolved from global Koin with ItemType.AUDIO as
 * its parameter, and returns whatever queryMediaItems yields.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.backup

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem
import com.samsung.knox.securefolder.backupandrestore.model.ItemType

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

/**
 * Backup audios
 */
class AudioBackupImpl : KoinComponent, CloudItemBackup {

    /**
     * Resolved lazily on the first backup() call.
     */
    private val mediaQuery: MediaQuery by inject(parameters = { parametersOf(ItemType.AUDIO) })

    override suspend fun backup(): List<CloudItem> {
        return mediaQuery.queryMediaItems()
    }

    override fun getKoin(): Koin = GlobalContext.get()
}
