/*
 * Builds the Gallery pick intent for the Images category: a multi-select GET_CONTENT for any image
 * type, limited to one package and to local items.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesRequestCode
import org.koin.core.component.get

class ImagesCategoryImpl : AddFilesCategory(AddFilesCategoryType.Images, AddFilesRequestCode.Images.code) {
    override fun createIntent(): Intent {
        return get<Intent>().apply {
            action = Intent.ACTION_GET_CONTENT
            type = "image/*"
            setPackage("com.sec.android.gallery3d")
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
            // This is the same cloud_included key that GalleryFileTransfer reads back as its cloud
            // flag.
            putExtra("cloud_included", true) // Gallery's Key
            putExtra("multi-pick", true) // Gallery's Key
            putExtra("DocumentsUIPolicy", 1) // Policy for Gallery
        }
    }
}
