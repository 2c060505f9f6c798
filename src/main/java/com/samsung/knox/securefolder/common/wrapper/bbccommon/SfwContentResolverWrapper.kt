/*
 * Declares registering a content observer against a Uri for a user given as an Int.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.database.ContentObserver
import android.net.Uri

interface SfwContentResolverWrapper {
    fun registerContentObserver(uri: Uri, notifyForDescendants: Boolean, observer: ContentObserver, userHandle: Int)
}
