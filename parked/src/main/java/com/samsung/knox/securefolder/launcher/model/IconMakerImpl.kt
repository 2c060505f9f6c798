/*
 * Renders a square launcher icon from a Bundle and returns it as bytes produced by IconUtil.
 * getIcon parses the bundle first and stores the colour and icon indexes in two mutable fields.
 * getIconBitmap then draws a background chosen by colorPosition and, on top of it, either the
 * name's first letter or an image chosen by iconPosition. The drawing methods read those fields,
 * so they rely on parseIconData having run first for the same request.
 */
package com.samsung.knox.securefolder.launcher.model

import android.app.ActivityManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import androidx.core.graphics.scale
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.debug.dump.History
import com.samsung.knox.securefolder.launcher.util.IconUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class IconMakerImpl : IconMaker, KoinComponent {

    private val tag = javaClass.simpleName
    private val context: Context by inject()
    private val history: History by inject(named("applicationHistory"))
    /**
     * Density passed to getDrawableForDensity, so background and image resources both load at
     * launcher large-icon density.
     */
    private val iconDpi: Int = get<ActivityManager>().launcherLargeIconDensity
    private val iconUtil: IconUtil by inject()
    private val scale = context.resources.displayMetrics.density
    /**
     * Icon edge length is 58 dp converted to pixels and rounded: at density 2.0 this is 58*2+0.5 =
     * 116.5, truncated to 116.
     */
    private val dpAsPixels = (58 * scale + 0.5f).toInt()

    private var colorPosition = 0
    private var iconPosition = 0

    override fun getIcon(bundle: Bundle?): ByteArray {
        // A null bundle is replaced by an empty one, so the defaults (app name and "0_0") apply.
        val iconBitmap = getIconBitmap(parseIconData(bundle ?: Bundle()))
        return iconUtil.bitmapToByteArray(iconBitmap)
    }

    private fun parseIconData(dataBundle: Bundle): String {
        val name = dataBundle.getString("name_value", context.getString(R.string.app_name))
        // icon_value has the form "<color position>_<icon position>"
        val positions = dataBundle.getString("icon_value", "0_0").split("_")

        // The value must contain an underscore and both parts must parse as integers, otherwise
        // positions[1] or toInt throws; "3_20" gives colour 3 and icon 20.
        colorPosition = positions[0].toInt()
        iconPosition = positions[1].toInt()

        history.d(tag, "parseIconData() color pos : $colorPosition , icon pos : $iconPosition , name : $name")
        // The name must be non-empty, because substring(0, 1) throws on an empty string.
        val firstLetter = name.substring(0, 1)
        return firstLetter
    }

    private fun getIconBitmap(firstLetter: String): Bitmap {
        // Square bitmap dpAsPixels on each side; the canvas size drives all later scaling and
        // centring.
        val bitmap = Bitmap.createBitmap(dpAsPixels, dpAsPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawBackground(canvas)
        drawIcon(canvas, firstLetter)
        return bitmap
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)
        val backgroundRes = IconList.bgList[colorPosition]

        drawDrawableResource(canvas, context.resources.getDrawableForDensity(backgroundRes, iconDpi, null))
    }

    private fun drawIcon(canvas: Canvas, key: String) {
        // An iconPosition of 20 draws the letter instead of indexing IconList.iconList.
        if (iconPosition == TEXT_ICON_POSITION) drawTextIcon(canvas, key)
        else drawImageIcon(canvas)
    }

    private fun drawTextIcon(canvas: Canvas, key: String) {
        val bounds = Rect()

        val nameFont = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)

        val paint = TextPaint()
        paint.style = Paint.Style.FILL
        paint.color = context.getColor(R.color.about_page_background_color)
        paint.isAntiAlias = true
        paint.textSize = 33 * scale + 0.5f
        paint.textAlign = Paint.Align.CENTER
        val ellipsizedText = TextUtils.ellipsize(key, paint, canvas.width.toFloat(), TextUtils.TruncateAt.END)
        // An empty ellipsize result means the letter does not fit the canvas width at 33 dp, so
        // the size drops to 28 dp.
        if (ellipsizedText?.toString()?.length == 0) {
            paint.textSize = 28 * scale + 0.5f
        }
        paint.getTextBounds(key, 0, 1, bounds)
        paint.typeface = nameFont
        // The baseline is shifted so the glyphs' vertical middle sits at the canvas centre: with
        // ascent -30 and descent 8, y = height/2 + 11.
        canvas.drawText(
            key, (canvas.width / 2).toFloat(),
            canvas.height / 2 - ((paint.descent() + paint.ascent()) / 2), paint
        )
    }

    private fun drawImageIcon(canvas: Canvas) {
        val iconRes = IconList.iconList[iconPosition]
        drawDrawableResource(canvas, context.resources.getDrawableForDensity(iconRes, iconDpi, null))
    }

    private fun drawDrawableResource(canvas: Canvas, drawable: Drawable?) {
        if (drawable != null) {
            // Each drawable is converted and stretched to the full canvas, so the background and
            // the image both fill the icon; a null drawable draws nothing.
            val scaledBitmap = get<IconUtil>().toBitmapForAppIcon(drawable).scale(canvas.width, canvas.height)
            canvas.drawBitmap(scaledBitmap, 0f, 0f, null)
        }
    }

    companion object {
        private const val TEXT_ICON_POSITION = 20
    }
}
