/*
 * Supplies a DragStateChangeListener whose start, end and updateFinish callbacks take no action.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import com.samsung.knox.launcher.viewmodel.DragStateChangeListener

class SecureFolderDragStateChangeListener : DragStateChangeListener {
    override fun start() {
    }

    override fun end() {
    }

    override suspend fun updateFinish() {
    }
}
