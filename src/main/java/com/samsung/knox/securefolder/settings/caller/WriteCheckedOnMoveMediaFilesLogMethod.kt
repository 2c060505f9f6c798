/*
 * Reads one boolean flag from the incoming bundle, writes it to the application history, and
 * returns a Bundle resolved from Koin.
 */
package com.samsung.knox.securefolder.settings.caller

import android.os.Bundle

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WriteCheckedOnMoveMediaFilesLogMethod : ContentProviderCallMethod, KoinComponent {
    private val tag = WriteCheckedOnMoveMediaFilesLogMethod::class.java.simpleName
    private val history by inject<History>(named("applicationHistory"))

    override fun call(arg: String, bundle: Bundle): Bundle {
        // Bundle.getBoolean yields false when the key is absent, so a missing extra is logged the
        // same as an unchecked option.
        val checkedOnMoveMediaFiles = bundle.getBoolean("EXTRA_CHECKED_ON_MOVE_MEDIA_FILES")
        history.i(tag, "call - checkedOnMoveMediaFiles : $checkedOnMoveMediaFiles")
        return get()
    }
}
