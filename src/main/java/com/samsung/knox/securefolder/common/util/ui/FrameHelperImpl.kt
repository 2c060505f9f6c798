/*
 * Holds a Context and a ConfigurationWrapper. Both come lazily from Koin on first access.
 */
package com.samsung.knox.securefolder.common.util.ui

import android.content.Context
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FrameHelperImpl : FrameHelper, KoinComponent {
    private val context: Context by lazy { get() }
    private val configurationWrapper: ConfigurationWrapper by lazy { get() }

    companion object {
    }
}
