/*
 * Forwards to Settings.System.getUriFor, which builds the Uri without reading the setting.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.net.Uri
import android.provider.Settings

class SettingsSystemWrapperImpl : SettingsSystemWrapper {

    override fun getUriFor(name: String): Uri {
        return Settings.System.getUriFor(name)
    }

}
