/*
 * Forwards each read straight to SemSystemProperties without caching or error handling, so any
 * exception from the platform call reaches the caller unchanged.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.os.SemSystemProperties

class SemSystemPropertiesWrapperImpl : SemSystemPropertiesWrapper {

    override fun get(key: String): String? {
        return SemSystemProperties.get(key)
    }

    override fun get(key: String, def: String): String {
        return SemSystemProperties.get(key, def)
    }

    override fun getInt(key: String, def: Int): Int {
        return SemSystemProperties.getInt(key, def)
    }

}
