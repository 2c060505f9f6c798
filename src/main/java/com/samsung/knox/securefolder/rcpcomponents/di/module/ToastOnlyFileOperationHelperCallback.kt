/*
 * Provides a FileOperationHelperCallback whose three methods all discard their arguments, so a
 * FileOperationHelper can be constructed without toasts, notifications or result updates.
 */
package com.samsung.knox.securefolder.rcpcomponents.di.module

import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult
import com.samsung.knox.securefolder.rcpcomponents.move.interfaces.FileOperationHelperCallback

class ToastOnlyFileOperationHelperCallback : FileOperationHelperCallback {
    override fun showToast(message: String) {
    }

    override fun updateNotification(percent: Int, successCount: Int) {
    }

    override fun updateResult(result: FileOperationResult) {
    }
}
