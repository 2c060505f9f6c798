/*
 * Defines the Documents category by passing its category type and request code to the base class
 * and building the pick intent.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesRequestCode
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.MyFilesCategoryType
import org.koin.core.component.get

class DocumentsCategoryImpl : AddFilesCategory(
    AddFilesCategoryType.Documents,
    AddFilesRequestCode.Documents.code,
) {
    /**
     * Starts from an Intent resolved through Koin, sets a multiple-pick action, limits the
     * selector to documents and asks to exclude cloud items.
     */
    override fun createIntent(): Intent = get<Intent>().apply {
        action = "com.sec.android.app.myfiles.PICK_DATA_MULTIPLE"
        putExtra("SELECTOR_CATEGORY_TYPE", MyFilesCategoryType.Document.type)
        putExtra("EXCLUDE_CLOUD", true)
    }
}
