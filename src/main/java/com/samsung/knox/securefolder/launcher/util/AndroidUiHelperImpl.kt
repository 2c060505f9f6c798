/*
 * Holds a Resources instance taken lazily from the Context registered in Koin, so the Context is
 * looked up only on first use.
 */
package com.samsung.knox.securefolder.launcher.util

import android.content.Context
import android.content.res.Resources
import org.koin.core.component.KoinComponent

/** A helper for android UI with resources */
internal class AndroidUiHelperImpl : AndroidUiHelper, KoinComponent {
    private val resources: Resources by lazy { getKoin().get<Context>().resources }

    companion object
}
