/*
 * Contract for deciding whether two input streams hold identical bytes.
 */
package com.samsung.knox.common.util

import java.io.InputStream

interface InputStreamCompareUtil {
    fun isSameContent(inputStream1: InputStream, inputStream2: InputStream): Boolean
}
