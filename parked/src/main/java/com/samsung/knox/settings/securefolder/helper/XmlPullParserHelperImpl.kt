/*
 * Walks an XML document one event at a time with a single injected XmlPullParser and returns the
 * text of its resultCode element. getResultCodeAndWriteValues recurses once per event and hands
 * each start tag to getTextValue. getTextValue reads and logs five known tags but passes on only
 * resultCode, so no other tag's value replaces the carried result.
 */
package com.samsung.knox.settings.securefolder.helper

import com.samsung.knox.common.debug.dump.History

import java.io.IOException
import java.io.InputStream

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class XmlPullParserHelperImpl: XmlPullParserHelper, KoinComponent {
    private val tag = javaClass.simpleName
    private val history: History by inject(qualifier = named("applicationHistory"))
    private var xmlPullParser: XmlPullParser = get()

    @Throws(XmlPullParserException::class)
    private fun getResultCodeAndWriteValues(xmlPullParser: XmlPullParser, resultCode: String?): String? {
        // The carried value is the last resultCode text seen; for
        // <r><resultCode>2</resultCode><resultMsg>ok</resultMsg></r> it returns "2", and resultMsg
        // only logs "ok".
        return when (xmlPullParser.eventType) {
            XmlPullParser.END_DOCUMENT -> {
                // end process, return result code
                resultCode
            }

            XmlPullParser.START_TAG -> {
                val textValue = getTextValue(xmlPullParser, resultCode)
                // getTextValue may already have stepped onto the text event, so this next moves
                // past it before recursing.
                xmlPullParser.next()
                getResultCodeAndWriteValues(xmlPullParser, textValue)
            }

            else -> {
                xmlPullParser.next()
                getResultCodeAndWriteValues(xmlPullParser, resultCode)
            }
        }
    }

    @Throws(IOException::class, XmlPullParserException::class)
    private fun getTextValue(xmlPullParser: XmlPullParser, defaultValue: String?): String? {
        val value : String?
        val tag = xmlPullParser.name

        value = when (tag) {
            "resultMsg", "resultCode", "appId", "versionCode", "versionName" -> {
                var tempText: String? = null
                // Only text directly after the start tag counts; an empty <resultCode/> gives
                // null, which replaces any earlier resultCode.
                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                    tempText = xmlPullParser.text
                }
                history.i(this.tag,"$tag: $tempText")
                tempText
            }
            else -> {
                defaultValue
            }
        }

        return if(tag == "resultCode") value else defaultValue
    }

    override fun getResultCode(inputStream: InputStream): String? {
        // setInput restarts the shared parser on the new stream; a malformed document is logged
        // and gives null, but an IOException still reaches the caller.
        return try {
            // null encoding lets the parser detect it
            xmlPullParser.setInput(inputStream, null)
            // start process
            getResultCodeAndWriteValues(xmlPullParser, null)
        } catch (e: XmlPullParserException) {
            history.e(tag, "Exception: ${e.message}")
            null
        }
    }

    companion object
}
