/*
 * Implements SetupThemeHelper as a Koin component that lazily injects a ThemeUtil and declares no
 * methods of its own.
 */
package com.samsung.knox.securefolder.provisioning.setup.util

import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SetupThemeHelperImpl : SetupThemeHelper, KoinComponent {
    private val themeUtil: ThemeUtil by inject()
}
