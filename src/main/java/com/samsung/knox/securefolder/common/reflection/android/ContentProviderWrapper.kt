/*
 * Declares a conversion of a content Uri that may add a user id.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.net.Uri

interface ContentProviderWrapper {
    fun maybeAddUserId(uri: Uri, userId: Int): Uri
}
