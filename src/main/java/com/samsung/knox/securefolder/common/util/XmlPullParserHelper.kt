/*
 * Declares extraction of a result code from an XML input stream.
 */
package com.samsung.knox.securefolder.common.util

import java.io.InputStream

interface XmlPullParserHelper {
    fun getResultCode(inputStream: InputStream): String?
}
