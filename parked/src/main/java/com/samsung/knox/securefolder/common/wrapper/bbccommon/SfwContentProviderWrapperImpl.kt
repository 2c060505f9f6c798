package com.samsung.knox.securefolder.common.wrapper.bbccommon

import com.samsung.knox.securefolder.common.reflection.android.ContentProviderWrapper
import android.net.Uri

import com.samsung.android.securefolder.fwwrapper.ContentProviderWrapper

/**
 * Implementation of ContentProviderWrapper.
 */
class SfwContentProviderWrapperImpl : SfwContentProviderWrapper {

    override fun maybeAddUserId(uri: Uri, userId: Int): Uri {
        // Pure pass-through: uri and userId reach the framework wrapper unchanged.
        return ContentProviderWrapper.maybeAddUserId(uri, userId)
    }
}
