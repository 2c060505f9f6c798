package com.samsung.knox.common.wrapper.bbccommon

import android.net.Uri

interface SfwContentProviderWrapper {
    /**
     * Uri is immutable, so the user-tagged form exists only in the returned value.
     */
    fun maybeAddUserId(uri: Uri, userId: Int): Uri
}
