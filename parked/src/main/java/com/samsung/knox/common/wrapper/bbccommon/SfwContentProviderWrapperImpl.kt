/*
 * Passes the Uri and user id to ContentProviderWrapper.maybeAddUserId and returns its Uri; it
 * decides nothing itself.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.net.Uri
import com.samsung.android.securefolder.fwwrapper.ContentProviderWrapper

class SfwContentProviderWrapperImpl : SfwContentProviderWrapper {
    override fun maybeAddUserId(uri: Uri, userId: Int): Uri {
        return ContentProviderWrapper.maybeAddUserId(uri, userId)
    }
}
