/*
 * Exposes MediaStore content URIs for files, images, audio, video and downloads as properties.
 */
package com.samsung.knox.common.wrapper.android

import android.net.Uri

interface MediaProviderUriWrapper {

    val filesUri: Uri
    val imageUri: Uri
    val audioUri: Uri
    val videoUri: Uri
    val downloadUri: Uri
}
