/*
 * Returns the platform MediaStore content URIs for external storage, so callers can query media
 * tables through this interface instead of MediaStore.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.net.Uri
import android.provider.MediaStore

class MediaProviderUriWrapperImpl : MediaProviderUriWrapper {
    override fun getAudioUri(): Uri {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    }

    override fun getDownloadUri(): Uri {
        return MediaStore.Downloads.EXTERNAL_CONTENT_URI
    }

    override fun getFilesUri(): Uri {
        // Unlike the other getters, this one builds the URI from the "external" volume name
        // instead of reading a constant.
        return MediaStore.Files.getContentUri("external")
    }

    override fun getImageUri(): Uri {
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    }

    override fun getVideoUri(): Uri {
        return MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }
}
