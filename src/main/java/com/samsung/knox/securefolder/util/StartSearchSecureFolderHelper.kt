/*
 * Declares the contract for handling a secure folder search intent.
 */
package com.samsung.knox.securefolder.util

import android.content.Intent

interface StartSearchSecureFolderHelper {
    fun startSearchActivity(intent: Intent): Boolean
}
