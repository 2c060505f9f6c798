/*
 * Implements SettingsSecureWrapper as a Koin component whose ContentResolver is injected lazily on
 * first access.
 */
package com.samsung.knox.common.wrapper.reflection

import android.content.ContentResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsSecureWrapperImpl : SettingsSecureWrapper, KoinComponent {

    private val contentResolver: ContentResolver by inject()
}
