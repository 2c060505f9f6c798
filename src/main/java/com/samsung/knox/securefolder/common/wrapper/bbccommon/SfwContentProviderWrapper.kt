package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.net.Uri

/**
 * Wrapper interface for the ContentProviderWrapper.
 */
interface SfwContentProviderWrapper {

    /**
     * Returns a Uri for userId. Callers should use the result rather than uri.
     */
    fun maybeAddUserId(uri: Uri, userId: Int): Uri
}
