/*
 * Builds the get-content intent for the Videos add-files category, sent only to the gallery
 * package and set to return multiple local videos.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel

import android.content.Intent

import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesCategoryType
import com.samsung.knox.securefolder.rcpcomponents.addfiles.model.AddFilesRequestCode

import org.koin.core.component.get

class VideosCategoryImpl : AddFilesCategory(
    type = AddFilesCategoryType.Videos,
    requestCode = AddFilesRequestCode.Videos.code
) {
    override fun createIntent(): Intent {
        // The base intent comes from Koin through get, and apply configures that instance in place
        // before it is returned.
        return get<Intent>().apply {
            action = Intent.ACTION_GET_CONTENT

            type = "video/*"
            // Setting a package means only that app's activities can match, so no other picker
            // resolves this intent.
            setPackage("com.sec.android.gallery3d")

            // Allows the starting application to launch only local data
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)

            // Allows selecting cloud files
            putExtra("cloud_included", true)

            // Enables multiselection
            putExtra("multi-pick", true)

            // Filter options
            putExtra("DocumentsUIPolicy", 1)
        }
    }
}
