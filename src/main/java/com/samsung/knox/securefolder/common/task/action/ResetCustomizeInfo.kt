/*
 * Resets customization state through CustomizeUtil and writes to the history log only when the
 * reset fails.
 */
package com.samsung.knox.securefolder.common.task.action

import com.samsung.knox.securefolder.common.customize.CustomizeUtil
import org.koin.core.component.inject

class ResetCustomizeInfo : RemoveAction() {
    private val customizeUtil: CustomizeUtil by inject()

    override suspend fun doAction() {
        try {
            // An exception is logged and swallowed, so the step still finishes normally.
            customizeUtil.resetCustomize()
        } catch (e: Exception) {
            history.e(tag, "resetCustomizeInfo() - exception[${e.message}]")
        }
    }
}
