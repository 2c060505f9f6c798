/*
 * Pulls a result code string out of an XML input stream.
 */
package com.samsung.knox.settings.securefolder.helper

import java.io.InputStream

interface XmlPullParserHelper {
    fun getResultCode(inputStream: InputStream): String?
}
