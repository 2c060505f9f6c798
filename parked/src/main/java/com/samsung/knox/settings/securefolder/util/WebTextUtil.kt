/*
 * Builds the open source licence page as an HTML string. getHtmlStringOnOpenSourceLicense loads
 * the raw licence resource through readTextFromResource, then inserts a style block that sets the
 * body text colour from a colour resource. Read failures are logged to the application history
 * instead of being thrown.
 */
package com.samsung.knox.settings.securefolder.util

import android.content.Context
import android.content.res.Resources
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.settings.securefolder.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.io.ByteArrayOutputStream

/**
 * WebTextUtil reads a resource from app resources, changes color, and return content in html.
 */
class WebTextUtil : KoinComponent {
    private val tag = this.javaClass.simpleName
    private val history: History by inject(named("applicationHistory"))


    /**
     * Decodes the whole resource with ByteArrayOutputStream.toString's platform default charset.
     * Both streams are closed by use, and any exception yields "" after logging.
     */
    private fun readTextFromResource(resources: Resources): String {
        var content = ""
        try {
            resources.openRawResource(R.raw.apache_licence).use { inputStream ->
                ByteArrayOutputStream().use { byteArrayOutputStream ->
                    inputStream.copyTo(byteArrayOutputStream)
                    content = byteArrayOutputStream.toString()
                }
            }
        } catch (exception: Exception) {
            history.e(tag, "Exception : " + exception.message)
            content = ""
        }
        return content
    }

    fun getHtmlStringOnOpenSourceLicense(context: Context): String {
        val resources = context.resources
        val content = readTextFromResource(resources)
        // Masking with 0xFFFFFF drops the alpha byte, so a colour int 0xFF336699 formats as
        // "#336699".
        val colorCode = String.format("#%06X", 0xFFFFFF and context.getColor(R.color.web_text_color))
        // The style goes just before the first "</head>", so the content needs that tag. indexOf
        // gives -1 otherwise, and insert rejects that index.
        val position = content.indexOf("</head>")
        return StringBuilder(content)
            .insert(
                position,
                "<style type=\"text/css\">" + "body{color: " + colorCode + ";}" + "\"></style>"
            ).toString()
    }
}
