/*
 * Lets a category ask its host to launch an intent for a result.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent

interface CategoryAction {
    fun startActivityForResult(intent: Intent, requestCode: Int)
}
