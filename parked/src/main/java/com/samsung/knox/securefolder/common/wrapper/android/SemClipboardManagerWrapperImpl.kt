/*
 * Answers the clipboard check by fetching a SemClipboardManager from Koin on each call and
 * returning its isEnabled() result unchanged.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import com.samsung.android.content.clipboard.SemClipboardManager
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SemClipboardManagerWrapperImpl : SemClipboardManagerWrapper, KoinComponent {
    override fun isEnabled(): Boolean {
        return get<SemClipboardManager>().isEnabled()
    }
}
