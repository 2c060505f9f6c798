/*
 * Reads and writes global integer settings through the injected ContentResolver, turning any
 * thrown exception into a default result.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.content.ContentResolver
import android.net.Uri
import android.provider.Settings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SettingsGlobalWrapperImpl : KoinComponent, SettingsGlobalWrapper {

    private val contentResolver: ContentResolver by inject()

    /**
     * A missing or non-integer value already yields def from the platform call; the catch also
     * returns def after logging any other failure.
     */
    override fun getInt(name: String, def: Int): Int {
        return try {
            Settings.Global.getInt(contentResolver, name, def)
        } catch (e: Exception) {
            e.printStackTrace()
            def
        }
    }

    /**
     * Builds the content Uri from the name alone, without the ContentResolver or a read.
     */
    override fun getUriFor(name: String): Uri {
        return Settings.Global.getUriFor(name)
    }

    /**
     * Any exception, such as a missing write permission, is logged and reported as false, the same
     * result as an unsuccessful write.
     */
    override fun putInt(name: String, value: Int): Boolean {
        return try {
            Settings.Global.putInt(contentResolver, name, value)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

}
