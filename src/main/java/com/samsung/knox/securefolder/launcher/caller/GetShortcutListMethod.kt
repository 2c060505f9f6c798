/*
 * Answers a content-provider call with the Bundle that ShortcutUtil builds from the caller's
 * bundle.
 */
package com.samsung.knox.securefolder.launcher.caller

import android.os.Bundle
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.common.provider.callhelper.ContentProviderCallMethod
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class GetShortcutListMethod : ContentProviderCallMethod,
    KoinComponent {
    private val shortcutUtil: ShortcutUtil by inject()
    override fun call(arg: String, bundle: Bundle): Bundle {
        // runBlocking holds the calling thread until getShortcutList returns, so its Bundle can be
        // passed straight back.
        return runBlocking {
            coroutineScope {
                shortcutUtil.getShortcutList(bundle)
            }
        }
    }
}
