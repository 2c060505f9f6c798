/*
 * Implements FrameHelper with no members of its own beyond a lazily injected Context and
 * ConfigurationWrapper and an empty companion object.
 */
package com.samsung.knox.common.util.ui

import android.content.Context
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FrameHelperImpl : FrameHelper, KoinComponent {

    companion object

    private val context by inject<Context>()
    private val configurationWrapper by inject<ConfigurationWrapper>()
}
