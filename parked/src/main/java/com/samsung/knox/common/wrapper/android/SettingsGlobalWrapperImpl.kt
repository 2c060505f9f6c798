/*
 * Reads and writes integer global settings through the injected ContentResolver and builds their
 * observer URIs. Both accessors catch any exception, print its stack trace and fall back instead
 * of throwing.
 */
package com.samsung.knox.common.wrapper.android

import android.content.ContentResolver
import android.net.Uri
import android.provider.Settings
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Implementation of [SettingsGlobalWrapper].
 */
class SettingsGlobalWrapperImpl : KoinComponent, SettingsGlobalWrapper {

    private val contentResolver: ContentResolver by inject()

    override fun getUriFor(name: String): Uri = Settings.Global.getUriFor(name)

    /**
     * A failed read returns def, the same value a missing setting gives, so callers cannot tell
     * the two cases apart.
     */
    override fun getInt(name: String, def: Int): Int {
        try {
            return Settings.Global.getInt(contentResolver, name, def)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return def
    }

    /**
     * A result of false means either that the write did not succeed or that an exception was
     * caught.
     */
    override fun putInt(name: String, value: Int): Boolean {
        try {
            return Settings.Global.putInt(contentResolver, name, value)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }
}
