/*
 * Forwards maybeAddUserId unchanged to a ContentProviderWrapper that Koin resolves on each call.
 * The returned Uri, with or without a user id added, is whatever that wrapper produces.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import org.koin.core.component.get
import org.koin.core.component.KoinComponent
import com.samsung.knox.securefolder.common.reflection.android.ContentProviderWrapper
import android.net.Uri


/**
 * Implementation of ContentProviderWrapper.
 */
class SfwContentProviderWrapperImpl : SfwContentProviderWrapper, KoinComponent {

    override fun maybeAddUserId(uri: Uri, userId: Int): Uri {
        return get<ContentProviderWrapper>().maybeAddUserId(uri, userId)
    }
}
