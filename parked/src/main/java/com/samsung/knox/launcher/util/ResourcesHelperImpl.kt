/*
 * Reads a dimension resource as a raw float through TypedValue, using the Resources injected by
 * Koin; passing true resolves references to their final value.
 */
package com.samsung.knox.launcher.util

import android.content.res.Resources
import android.util.TypedValue
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ResourcesHelperImpl : ResourcesHelper, KoinComponent {

    private val resources: Resources by inject()

    override fun getFloatDimen(resId: Int): Float {
        val outValue = TypedValue()
        resources.getValue(resId, outValue, true)
        return outValue.float
    }
}
