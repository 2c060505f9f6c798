package com.samsung.knox.securefolder.common.ext

import androidx.fragment.app.Fragment
import b.o_2

/**
 * Delegate whose value is cleared when the fragment's view is destroyed.
 */
fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> {
    return AutoClearedValue(this)
}

/**
 * Delegate whose value is cleared when the o_2 lifecycle is destroyed.
 */
fun <T : Any> o_2.autoCleared(): AutoClearedValue<T> {
    return AutoClearedValue(this)
}
