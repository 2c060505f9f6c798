/*
 * Lists the five add-files categories; each ties a drawable icon id and a string resource id, both
 * from the rcpcomponents R class, to a fixed text label, saDetail.
 */
package com.samsung.knox.securefolder.rcpcomponents.addfiles.model

import com.samsung.knox.securefolder.rcpcomponents.R

enum class AddFilesCategoryType(val iconId: Int, val textId: Int, val saDetail: String) {
    Images(R.drawable.add_files_image_icon, R.string.category_images, "Image"),
    Videos(R.drawable.add_files_video_icon, R.string.category_videos, "Videos"),
    Audio(R.drawable.add_files_audio_icon, R.string.category_audio, "Audio"),
    Documents(R.drawable.add_files_document_icon, R.string.category_documents, "Documents"),
    MyFiles(R.drawable.add_files_myfiles_icon, R.string.category_myfiles, "My files")
}
