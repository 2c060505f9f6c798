/*
 * Builds the open source license page as an HTML string. The raw license resource is read into
 * text, and a CSS rule that sets the body text to a theme color is inserted just before the
 * closing head tag.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Context
import android.content.res.Resources
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.debug.dump.History
import java.io.ByteArrayOutputStream
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class WebTextUtil : KoinComponent {

    val tag: String = javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))

    fun getHtmlStringOnOpenSourceLicense(context: Context): String {
        val htmlString = readTextFromResource(context.resources)
        // Masking with 0xFFFFFF drops the alpha byte so the value fits six hex digits, e.g.
        // 0xFF333333 becomes #333333.
        val webTextColor = String.format("#%06X",  0xFFFFFF and
                context.getColor(R.color.web_text_color))
        val idx = htmlString.indexOf("</head>")
        val sb = StringBuilder(htmlString)
        sb.insert(idx, "<style type=\"text/css\">body{color: $webTextColor;}\"></style>")
        return sb.toString()
    }

    private fun readTextFromResource(resources: Resources): String {
        return try {
            resources.openRawResource(R.raw.apache_licence).use { stream ->
                ByteArrayOutputStream().use {
                    stream.copyTo(it)
                    // Decodes the copied bytes with the platform default charset.
                    it.toString()
                }
            }
        } catch (e: Exception) {
            // Any read failure is logged to the application history and yields an empty string.
            history.e(tag, "Exception : ${e.message}")
            ""
        }
    }
}
