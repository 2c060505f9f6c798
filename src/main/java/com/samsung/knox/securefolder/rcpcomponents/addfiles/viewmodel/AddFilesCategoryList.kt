/*
 * Builds, on first access, a fixed-order list of the five add-files categories, each resolved from
 * Koin with its category type as qualifier.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.qualifier.named

class AddFilesCategoryList : KoinComponent {
    /**
     * Resolved lazily, so a missing Koin definition for any type fails on first read, not when
     * this object is constructed.
     */
    val addFilesCategoryList: List<AddFilesCategory> by lazy {
        arrayOf(
            get<AddFilesCategory>(named(AddFilesCategoryType.Images)),
            get<AddFilesCategory>(named(AddFilesCategoryType.Videos)),
            get<AddFilesCategory>(named(AddFilesCategoryType.Audio)),
            get<AddFilesCategory>(named(AddFilesCategoryType.Documents)),
            get<AddFilesCategory>(named(AddFilesCategoryType.MyFiles))
        ).toList()
    }
}
