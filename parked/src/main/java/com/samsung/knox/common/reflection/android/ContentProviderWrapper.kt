/*
 * Declares tagging a content Uri with a user id.
 */
package com.samsung.knox.common.reflection.android

import android.net.Uri

interface ContentProviderWrapper {
    fun maybeAddUserId(uri: Uri, userId: Int): Uri
}
