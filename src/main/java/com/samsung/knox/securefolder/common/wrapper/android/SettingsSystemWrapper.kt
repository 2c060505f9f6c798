/*
 * Declares building the content Uri of a named system setting.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.net.Uri

interface SettingsSystemWrapper {

    fun getUriFor(name: String): Uri

}
