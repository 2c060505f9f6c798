/*
 * Holds a SamsungLauncherUtil and a ConfigurationWrapper behind the HomeUtil interface, both
 * resolved lazily from Koin on first access.
 */
package com.samsung.knox.launcher.util

import com.samsung.knox.common.wrapper.android.ConfigurationWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeUtilImpl : HomeUtil, KoinComponent {
    private val samsungLauncherUtil: SamsungLauncherUtil by inject()
    private val configurationWrapper: ConfigurationWrapper by inject()

    companion object
}
