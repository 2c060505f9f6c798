/*
 * Satisfies the restore contract with a restore step that does nothing and no failed items.
 */
package com.samsung.knox.securefolder.backuprestore.work.restorework

import com.samsung.knox.securefolder.backuprestore.work.RestoreWork

class MediaRestoreWorkImpl : RestoreWork {

    override suspend fun startRestore() {

    }

    override fun getFailedItems(): List<String> {
        return emptyList()
    }
}
