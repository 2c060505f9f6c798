/*
 * Reads an XML response with a pull parser, logs the text of a few known tags and returns the last
 * resultCode text found. getResultCode binds the stream, then a recursive walk handles one event
 * per call until END_DOCUMENT, carrying the current result. For <r><resultCode>0</resultCode></r>
 * it returns "0".
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.debug.dump.History
import java.io.IOException
import java.io.InputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class XmlPullParserHelperImpl: XmlPullParserHelper, KoinComponent {
    private val tag = "XmlPullParserHelperImpl"
    private val history: History by inject(named("applicationHistory"))

    /**
     * Fetched once at construction and reused. Each getResultCode call rebinds it with setInput.
     */
    private var xmlPullParser = get<XmlPullParser>()

    @Throws(XmlPullParserException::class)
    private fun getResultCodeAndWriteValues(
        xmlPullParser: XmlPullParser,
        resultCode: String?
    ): String? {
        return when (xmlPullParser.eventType) {
            XmlPullParser.END_DOCUMENT -> resultCode
            XmlPullParser.START_TAG ->
                getTextValue(xmlPullParser, resultCode).also {
                    // Moves on from the start tag. For a known tag, it moves on from the text
                    // event that getTextValue already advanced to.
                    xmlPullParser.next()
                    return getResultCodeAndWriteValues(xmlPullParser, it)
                }
            else -> {
                xmlPullParser.next()
                return getResultCodeAndWriteValues(xmlPullParser, resultCode)
            }
        }
    }

    // Logs the text of known tags; only the resultCode tag replaces the carried value.
    @Throws(IOException::class, XmlPullParserException::class)
    private fun getTextValue(xmlPullParser: XmlPullParser, defaultValue: String?): String? {
        xmlPullParser.name?.also { name ->
            when (name) {
                "resultMsg",
                "resultCode",
                "appId",
                "versionCode",
                "versionName" -> {
                    // Consumes the event after the start tag. An empty element gives END_TAG here,
                    // so the logged value is null, and for resultCode the result also becomes
                    // null.
                    val text = if (xmlPullParser.next() == XmlPullParser.TEXT) {
                        xmlPullParser.text
                    } else {
                        null
                    }
                    history.i(tag, "$name: $text")
                    return if (name == "resultCode") text else defaultValue
                }
            }
        }
        return defaultValue
    }

    override fun getResultCode(inputStream: InputStream): String?{
        return try {
            xmlPullParser.setInput(inputStream, null)
            getResultCodeAndWriteValues(xmlPullParser, null)
        } catch (e: XmlPullParserException) {
            history.e(tag, "Exception: ${e.message}")
            null
        }
    }

    companion object
}
