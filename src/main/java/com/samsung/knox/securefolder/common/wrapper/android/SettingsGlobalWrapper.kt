/*
 * Declares reading, writing and observing integer values in the global settings table by name.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.net.Uri

interface SettingsGlobalWrapper {

    fun getInt(name: String, def: Int): Int

    fun getUriFor(name: String): Uri

    fun putInt(name: String, value: Int): Boolean

}
