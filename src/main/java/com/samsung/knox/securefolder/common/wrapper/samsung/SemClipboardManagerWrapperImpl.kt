/*
 * Reports clipboard availability by resolving SemClipboardManager from Koin on every call, with no
 * caching.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

import com.samsung.android.content.clipboard.SemClipboardManager
import org.koin.core.component.KoinComponent

class SemClipboardManagerWrapperImpl : SemClipboardManagerWrapper, KoinComponent {
    override fun isEnabled(): Boolean =
        getKoin()
            .get<SemClipboardManager>()
            .isEnabled
}
