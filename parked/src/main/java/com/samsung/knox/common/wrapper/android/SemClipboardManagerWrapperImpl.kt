/*
 * Reports whether the SemClipboardManager supplied by Koin is enabled, resolving the manager again
 * on every call.
 */
package com.samsung.knox.common.wrapper.android

import com.samsung.android.content.clipboard.SemClipboardManager

import org.koin.core.component.KoinComponent

class SemClipboardManagerWrapperImpl : SemClipboardManagerWrapper, KoinComponent {

    override fun isEnabled(): Boolean = getKoin().get<SemClipboardManager>().isEnabled
}
