/*
 * Implements FileTransfer with no behavior, so callers can use it for request codes that have no
 * real transfer.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent
import com.samsung.knox.securefolder.rcpcomponents.model.RCPData

/**
 * A dummy class of FileTransfer
 */
class DummyFileTransfer : FileTransfer {
    override fun hasCloudFiles(): Boolean {
        return false
    }

    override fun getItemCount(intent: Intent): Int {
        return 0
    }

    /**
     * Does nothing, so the source paths stay unchanged.
     */
    override suspend fun updateSourcePaths(intent: Intent) {

    }

    override fun getRCPData(): RCPData {
        // Both lists are empty, so there is nothing to transfer.
        return RCPData(emptyList(), emptyList())
    }
}
