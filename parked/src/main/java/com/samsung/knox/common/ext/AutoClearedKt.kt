/*
 * Delegate factories that create an AutoClearedValue owned by a Fragment or n_2.
 */
package com.samsung.knox.common.ext

import androidx.fragment.app.Fragment
import b.n_2

inline fun <T: Any> Fragment.autoCleared()  = AutoClearedValue<T>(this)

inline fun <T: Any> n_2.autoCleared() = AutoClearedValue<T>(this)
