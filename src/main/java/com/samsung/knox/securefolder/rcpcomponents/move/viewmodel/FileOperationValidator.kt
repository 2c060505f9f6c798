/*
 * Exposes a file operation request and checks whether a possibly null Intent is valid.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.viewmodel

import android.content.Intent

interface FileOperationValidator {
    val fileOperationRequest: FileOperationRequest
    fun validateIntent(intent: Intent?): Boolean
}
