/*
 * Builds the My Files pick intent for the MyFiles category: a multi-select custom action for any
 * content type, with cloud items excluded.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesRequestCode
import org.koin.core.component.get

class MyFilesCategoryImpl : AddFilesCategory(AddFilesCategoryType.MyFiles, requestCode = AddFilesRequestCode.MyFiles.code) {
    override fun createIntent(): Intent {
        return get<Intent>().apply {
            // No package is set, so any app that handles this custom action can answer it.
            action = "com.sec.android.app.myfiles.PICK_DATA_MULTIPLE"
            putExtra("CONTENT_TYPE", "*/*")
            putExtra("EXCLUDE_CLOUD", true)
        }
    }
}
