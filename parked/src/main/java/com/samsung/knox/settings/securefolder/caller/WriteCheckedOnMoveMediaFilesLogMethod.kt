/*
 * Handles a content provider call that only logs whether moving media files was checked: the flag
 * is read from the bundle and written to the application history.
 */
package com.samsung.knox.settings.securefolder.caller

import android.os.Bundle
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.provider.callhelper.ContentProviderCallMethod
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WriteCheckedOnMoveMediaFilesLogMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = WriteCheckedOnMoveMediaFilesLogMethod::class.java.simpleName

    private val history : History by inject(named("applicationHistory"))

    override fun call(arg: String, bundle: Bundle): Bundle? {
        // An absent extra reads as false.
        val checkedOnMoveMediaFiles = bundle.getBoolean("EXTRA_CHECKED_ON_MOVE_MEDIA_FILES")
        history.i(tag, "call - checkedOnMoveMediaFiles : $checkedOnMoveMediaFiles")
        // The returned Bundle is the one Koin resolves for that type, not one built here.
        return getKoin().get()
    }
}
