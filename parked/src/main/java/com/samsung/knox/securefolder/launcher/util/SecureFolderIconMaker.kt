/*
 * Builds a square launcher icon as encoded bytes from a bundle holding "app_icon" as "color_icon"
 * index pairs and an optional "app_name". getIcon first has parseIconData store both indices in
 * this instance's fields, then getIconBitmap creates the bitmap, draws the chosen background, and
 * draws either an image from IconList or the name's first letter. The bitmap is then converted to
 * bytes by IconUtil.
 */
package com.samsung.knox.securefolder.launcher.util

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

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.util.ui.IconUtil
import com.samsung.knox.common.wrapper.android.BitmapWrapper
import com.samsung.knox.launcher.customize.IconMaker
import com.samsung.knox.securefolder.common.constant.IconList
import com.samsung.knox.securefolder.launcher.R

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecureFolderIconMaker : IconMaker, KoinComponent {
    private val tag: String = SecureFolderIconMaker::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))
    private val context: Context by inject()
    /**
     * Density used to pick the drawable variants for both the background and the image icon.
     */
    private val iconDpi = get<ActivityManager>().launcherLargeIconDensity
    private val iconUtil: IconUtil by inject()
    private val bitmapWrapper: BitmapWrapper by inject()
    /**
     * Set by parseIconData and read by the draw methods, so parsing must happen before drawing.
     */
    private var colorPosition: Int = 0
    private var iconPosition: Int = 0
    private val scale = context.resources.displayMetrics.density
    /**
     * Icon side in pixels: 58 dp rounded, e.g. density 2.0 gives 116.5, truncated to 116.
     */
    private val dpAsPixels = (58*scale + 0.5f).toInt()

    private fun drawBackground(canvas: Canvas) {
        // Clears the new bitmap before the background drawable is stretched over it.
        canvas.drawColor(Color.TRANSPARENT)
        drawDrawableResource(
            canvas,
            context.resources.getDrawableForDensity(
                IconList.bgList.get(colorPosition),
                iconDpi,
                null)
        )
    }

    /**
     * Draws the drawable scaled to the full size of the canvas
     */
    private fun drawDrawableResource(canvas: Canvas, drawable: Drawable?) {
        // A null drawable leaves the canvas unchanged.
        drawable?.let {
            val bitmap: Bitmap= get<IconUtil>().toBitmapForAppIcon(it)
            canvas.drawBitmap(Bitmap.createScaledBitmap(bitmap, canvas.width, canvas.height, true) , 0f, 0f, null)
        }
    }

    private fun drawIcon(canvas: Canvas, iconName: String?) {
        // icon position 20 stands for the text icon
        if (iconPosition == 20) {
            drawTextIcon(canvas, iconName)
        }
        else {
            // Any other position indexes IconList.iconList.
            drawImageIcon(canvas)
        }
    }

    private fun drawImageIcon(canvas: Canvas) {
        drawDrawableResource(
            canvas,
            context.resources.getDrawableForDensity(
                IconList.iconList.get(iconPosition),
                iconDpi,
                null
            )
        )
    }

    private fun drawTextIcon(canvas: Canvas, iconName: String?) {
        val bounds = Rect()
        val typeface: Typeface = Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD)
        val paint = TextPaint()
        paint.style = Paint.Style.FILL
        paint.color = context.getColor(R.color.text_icon_bg)
        paint.isAntiAlias = true;
        // Starts at 33 dp, rounded the same way as the icon size.
        paint.textSize = (33*scale + 0.5f)
        paint.textAlign = Paint.Align.CENTER
        val ellipsizedText = TextUtils.ellipsize(iconName,
            paint,
            canvas.width.toFloat(),
            TextUtils.TruncateAt.END)
        // If ellipsizing to the canvas width leaves nothing, the text size drops to 28 dp.
        if(ellipsizedText!=null && ellipsizedText.toString().isEmpty())
            paint.textSize = (28*scale + 0.5f)
        paint.getTextBounds(iconName, 0, 1, bounds)
        paint.typeface = typeface
        // Centers horizontally through the CENTER alignment; subtracting half of (descent +
        // ascent) puts the glyphs' middle on the canvas's vertical center.
        canvas.drawText(iconName?:"", (canvas.width/2).toFloat(), canvas.height/2-(paint.descent()+paint.ascent()) /2, paint)
    }

    private fun getIconBitmap(iconName: String?): Bitmap {
        // Background and foreground are drawn onto this fresh bitmap in that order.
        val bitmap= bitmapWrapper.createBitmap(dpAsPixels, dpAsPixels, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        drawBackground(canvas)
        drawIcon(canvas, iconName)
        return bitmap
    }

    private fun parseIconData(icon: Bundle): String {
        val iconName = icon.getString("app_name", context.getString(R.string.app_name))
        // Example: "3_20" gives colorPosition 3 and iconPosition 20, which selects the text icon;
        // a missing key falls back to "0_0".
        val iconWTypeString: String = icon.getString("app_icon", "0_0")
        val iconPosition = iconWTypeString.split("_")
        colorPosition = Integer.parseInt(iconPosition[0])
        this.iconPosition = Integer.parseInt(iconPosition[1])
        history.d(
            tag,
            "parseIconData() color pos : $colorPosition , icon pos : ${this.iconPosition} , name : $iconName"
        )
        // Only this first character is passed on and drawn as the text icon.
        val firstLetter = iconName!!.substring(0, 1)
        return firstLetter
    }

    override fun getIcon(bundle: Bundle): ByteArray? {
        // A bundle without "app_icon" yields null, and no drawing is done.
        if (bundle.getString("app_icon") != null) {
            val firstLetter = parseIconData(bundle);
            val iconBitmap = getIconBitmap(firstLetter)
            return iconUtil.bitmapToByteArray(iconBitmap)
        }
        return null
    }
}
