/*
 * Declares accessors for the media store content URIs of audio, downloads, files, images and
 * video.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.net.Uri

interface MediaProviderUriWrapper {
    fun getAudioUri(): Uri
    fun getDownloadUri(): Uri
    fun getFilesUri(): Uri
    fun getImageUri(): Uri
    fun getVideoUri(): Uri
}
