/*
 * Fetches SemClipboardManager from Koin on each call and returns its isEnabled value, so Koin must
 * provide one.
 */
package com.samsung.knox.common.wrapper.samsung

import com.samsung.android.content.clipboard.SemClipboardManager

import org.koin.core.component.KoinComponent

class SemClipboardManagerWrapperImpl : SemClipboardManagerWrapper, KoinComponent {
    override fun isEnabled() = getKoin().get<SemClipboardManager>().isEnabled
}
