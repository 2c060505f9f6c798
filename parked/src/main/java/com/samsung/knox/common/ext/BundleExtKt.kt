/*
 * Converts a Bundle to a String by passing it to l_2().g.
 */
package com.samsung.knox.common.ext

import android.os.Bundle
import k2.l_2

fun Bundle.toJson(): String = l_2().g(this)
