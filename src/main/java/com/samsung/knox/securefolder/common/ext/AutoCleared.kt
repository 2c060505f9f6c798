package com.samsung.knox.securefolder.common.ext

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment

/**
 * Delegate whose value is cleared when the fragment's view is destroyed.
 */
fun <T : Any> Fragment.autoCleared(): AutoClearedValue<T> {
    return AutoClearedValue(this)
}

/**
 * Delegate whose value is cleared when the ComponentActivity lifecycle is destroyed.
 */
fun <T : Any> ComponentActivity.autoCleared(): AutoClearedValue<T> {
    return AutoClearedValue(this)
}
