/*
 * Answers each URI property from MediaStore on the external volume; the getters read MediaStore on
 * every access instead of storing a value.
 */
package com.samsung.knox.common.wrapper.android

import android.net.Uri
import android.provider.MediaStore

class MediaProviderUriWrapperImpl : MediaProviderUriWrapper {


    /**
     * Files has no fixed constant here, so its URI is built from the volume name.
     */
    override val filesUri: Uri
        get() = MediaStore.Files.getContentUri("external")
    override val imageUri: Uri
        get() = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    override val audioUri: Uri
        get() = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    override val videoUri: Uri
        get() = MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    override val downloadUri: Uri
        get() = MediaStore.Downloads.EXTERNAL_CONTENT_URI
}
