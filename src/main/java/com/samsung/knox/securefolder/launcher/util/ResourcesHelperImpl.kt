/*
 * Reads a float resource through injected Resources.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.res.Resources
import android.util.TypedValue
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ResourcesHelperImpl : ResourcesHelper, KoinComponent {

    private val resources : Resources by inject()

    override fun getFloatDimen(resId: Int): Float {
        val outV = TypedValue()
        // Passing true resolves references first; TypedValue.float reinterprets the raw data, so
        // the resource must hold a float.
        resources.getValue(resId, outV, true)
        return outV.float
    }
}
