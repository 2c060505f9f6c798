/*
 * Declares a check that two input streams hold identical content.
 */
package com.samsung.knox.securefolder.common.util

import java.io.InputStream

interface InputStreamCompareUtil {
    fun isSameContent(inputStream1: InputStream, inputStream2: InputStream): Boolean
}
