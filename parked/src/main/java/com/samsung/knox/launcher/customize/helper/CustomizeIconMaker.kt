/*
 * Turns a Bundle describing a customized launcher icon into an encoded image as a byte array.
 * getIcon reads the "app_icon" value and stores its color and icon indexes in colorPosition and
 * iconPosition, which the drawing methods then read. The bitmap is drawn in two layers, the
 * background drawable first and then either a glyph drawable or the app name's first letter on
 * top. Because the indexes are kept as fields between parsing and drawing, parseIconData must run
 * before getIconBitmap for each icon.
 */
package com.samsung.knox.launcher.customize.helper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils

import com.samsung.knox.common.customize.constants.IconList
import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.ApplicationInfoUtil
import com.samsung.knox.common.util.ui.IconUtil
import com.samsung.knox.common.wrapper.android.BitmapWrapper
import com.samsung.knox.common.wrapper.android.CanvasWrapper
import com.samsung.knox.launcher.R
import com.samsung.knox.launcher.customize.IconMaker

internal class CustomizeIconMaker : IconMaker, KoinComponent {

    private val tag = "CustomizeIconMaker"

    // Do not allow them to be initialized during class instantiations.
    // By lazy help to initialize them upon their first access.
    private val history: History by inject(named("launcherHistory"))
    private val context: Context by inject()

    private val iconDpi: Int = get<ActivityManager>().launcherLargeIconDensity
    private val scale: Float = context.resources.displayMetrics.density
    /**
     * Converts 58dp to pixels, rounded to the nearest whole pixel; at density 3.0 this is 58 * 3 +
     * 0.5 = 174.5, which truncates to 174.
     */
    private val dpAsPixels: Int = (58 * scale + 0.5f).toInt()

    /**
     * Indexes into IconList.bgList and IconList.iconList, overwritten by parseIconData on each
     * getIcon call.
     */
    private var colorPosition = 0
    private var iconPosition = 0

    private val iconUtil: IconUtil by inject()
    private val bitmapWrapper: BitmapWrapper by inject()
    private val canvasWrapper: CanvasWrapper by inject()

    private fun drawBackground(canvas: Canvas) {
        // Color 0 is fully transparent ARGB, so any area the background drawable leaves uncovered
        // stays see-through.
        canvas.drawColor(0)
        drawDrawableResource(
            canvas,
            context.resources.getDrawableForDensity(
                IconList.bgList[colorPosition],
                iconDpi,
                null
            )
        )
    }

    private fun drawDrawableResource(canvas: Canvas, drawable: Drawable?) {
        // A null drawable draws nothing; otherwise the drawable is made into a bitmap and
        // stretched to the whole canvas, so every layer lines up with the icon bounds.
        drawable?.let {
            canvas.drawBitmap(
                bitmapWrapper.createScaledBitmap(
                    iconUtil.toBitmapForAppIcon(it),
                    canvas.width,
                    canvas.height,
                    true
                ),
                0f,
                0f,
                null
            )
        }
    }

    private fun drawIcon(
        canvas: Canvas,
        firstLetterOfAppName: String
    ) {
        // This index does not select a drawable; it means the first letter of the app name is
        // drawn as text instead.
        if (iconPosition == IconList.LAST_ICON_POSITION) {
            drawTextIcon(canvas, firstLetterOfAppName)
            return
        }

        drawImageIcon(canvas)
    }

    private fun drawImageIcon(canvas: Canvas) {
        drawDrawableResource(
            canvas,
            context.resources.getDrawableForDensity(
                IconList.iconList[iconPosition],
                iconDpi,
                null
            )
        )
    }

    // default icon (first letter of app name)
    private fun drawTextIcon(canvas: Canvas, name: String) {
        val rect = Rect()
        val typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)

        val paintText = TextPaint().apply {
            style = Paint.Style.FILL
            color = context.getColor(R.color.text_icon_bg)
            isAntiAlias = true
            // 33dp in pixels, plus 0.5 as in dpAsPixels.
            textSize = 33 * scale + 0.5f
            textAlign = Paint.Align.CENTER
        }

        val ellipsized =
            TextUtils.ellipsize(name, paintText, canvas.width.toFloat(), TextUtils.TruncateAt.END)
        // An empty result means the text could not fit the canvas width, so a smaller 28dp size is
        // used.
        if (ellipsized != null && ellipsized.toString().isEmpty()) {
            paintText.textSize = 28 * scale + 0.5f
        }
        paintText.getTextBounds(name, 0, 1, rect)
        paintText.typeface = typeface

        // Draw the text in center of the Canvas.
        val x = (canvas.width / 2).toFloat()
        // Ascent is negative, so this moves the baseline down until the glyph sits in the vertical
        // center; with height 174, ascent -30 and descent 8 it gives 87 + 11 = 98.
        val y =
            canvas.height / 2 - (paintText.descent() + paintText.ascent()) / 2
        canvas.drawText(name, x, y, paintText)
    }

    private fun getIconBitmap(firstLetterOfAppName: String): Bitmap {
        val bitmap = bitmapWrapper.createBitmap(dpAsPixels, dpAsPixels, Bitmap.Config.ARGB_8888)
        val canvas = canvasWrapper.createCanvas(bitmap)
        drawBackground(canvas)
        drawIcon(canvas, firstLetterOfAppName)
        return bitmap
    }

    private val defaultAppName: String
        get() {
            // Resolved on every access, and only used when the bundle has no "app_name".
            return get<ApplicationInfoUtil>().getDefaultAppName()
        }

    private fun parseIconData(bundle: Bundle): String {
        val name = bundle.getString("app_name", defaultAppName)
        val icon = bundle.getString("app_icon", "0_0")
        // Expects "color_icon", for example "3_5", which gives colorPosition 3 and iconPosition 5;
        // a value with no underscore or with non-numeric parts throws.
        val iconList = icon.split("_")
        colorPosition = iconList[0].toInt()
        iconPosition = iconList[1].toInt()
        history.d(tag, "parseIconData() color pos : $colorPosition , icon pos : $iconPosition , name : $name")
        // Only the first character is drawn; an empty name throws here.
        return name!!.substring(0, 1)
    }

    override fun getIcon(bundle: Bundle): ByteArray? {
        // Without "app_icon" nothing is drawn and callers get null.
        if (bundle.getString("app_icon") == null) {
            return null
        }
        val letterOfAppName = parseIconData(bundle)
        val iconBitmap = getIconBitmap(letterOfAppName)
        return iconUtil.bitmapToByteArray(iconBitmap)
    }
}
