/*
 * Pairs the Audio category type with the Audio request code and builds its pick intent. The intent
 * comes from Koin and gets a multiple-pick action, the audio selector category and an extra that
 * excludes cloud files.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesRequestCode
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.MyFilesCategoryType

class AudioCategoryImpl : AddFilesCategory(AddFilesCategoryType.Audio, AddFilesRequestCode.Audio.code) {
    override fun createIntent(): Intent {
        return getKoin().get<Intent>().apply {
            action = "com.sec.android.app.myfiles.PICK_DATA_MULTIPLE"
            putExtra("SELECTOR_CATEGORY_TYPE", MyFilesCategoryType.Audio.type)
            putExtra("EXCLUDE_CLOUD", true)
        }
    }
}
