package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import android.net.Uri

/**
 * A fun interface, so it can be supplied as a lambda. SecMediaProviderContentObserver forwards
 * only notifications whose flags include NOTIFY_INSERT.
 */
fun interface SecMediaProviderCallback {
    /**
     * The callback is used when there's notification from MediaProvider
     * whenever there's change happened to the MediaProvider
     *
     * @param selfChange - The flag to indicate if this change is triggered by self
     * @param uri - The [Uri] of the MediaProvider which has a change
     * @param flags - The notification message which includes the flags of the change, i.e. insert, update
     *
     * @see android.content.ContentObserver.onChange
     */
    fun onChange(selfChange: Boolean, uri: Uri?, flags: Int)
}
