/*
 * Returns the content URI for a named system setting, for example to register a content observer
 * on it.
 */
package com.samsung.knox.common.wrapper.android

import android.net.Uri
import android.provider.Settings

/**
 * Implementation of [SettingsSystemWrapper]
 */
class SettingsSystemWrapperImpl : SettingsSystemWrapper {
    override fun getUriFor(name: String): Uri = Settings.System.getUriFor(name)
}
