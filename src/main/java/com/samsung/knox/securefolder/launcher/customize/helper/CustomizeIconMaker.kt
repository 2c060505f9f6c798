/*
 * Builds a square launcher icon from a Bundle and returns it encoded as bytes. getIcon reads
 * "app_icon"; parseIconData splits it into color and icon positions and takes the first letter of
 * the app name. getIconBitmap then paints a background from IconList.bgList, then either a glyph
 * from IconList.iconList or that letter, centered. The positions live in instance fields, so
 * parsing must run before drawing. Icon size comes from the shortcut icon width, and text size
 * scales a preview dimension by the same ratio; both are computed lazily once.
 */
package com.samsung.knox.securefolder.launcher.customize.helper

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextPaint

import com.samsung.knox.securefolder.common.customize.constants.IconList
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.helper.ApplicationInfoUtil
import com.samsung.knox.securefolder.common.helper.IconTransfer
import com.samsung.knox.securefolder.common.wrapper.android.BitmapWrapper
import com.samsung.knox.securefolder.common.wrapper.android.CanvasWrapper
import com.samsung.knox.securefolder.launcher.R
import com.samsung.knox.securefolder.launcher.customize.IconMaker

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class CustomizeIconMaker : IconMaker, KoinComponent {
    private val tag = "CustomizeIconMaker"
    private val history by inject<History>(qualifier = named("launcherHistory"))
    private val context: Context by inject()
    /**
     * Resolved at construction, unlike the injected fields; every drawable below is fetched at
     * this density.
     */
    private val iconDpi = get<ActivityManager>().launcherLargeIconDensity
    private val iconUtil: IconTransfer by inject()
    private val bitmapWrapper: BitmapWrapper by inject()
    private val canvasWrapper: CanvasWrapper by inject()
    /**
     * Lazy because computeTextSize reads context and iconSize from the finished instance; first
     * access also forces iconSize.
     */
    private val textSize: Float by lazy { computeTextSize(this) }
    private val iconSize: Int by lazy { computeIconSize(this) }
    /**
     * Written by parseIconData and read by the draw methods as indexes into IconList; a value
     * outside those ranges throws when drawing.
     */
    private var colorPosition = 0
    private var iconPosition = 0

    private fun drawBackground(canvas: Canvas) {
        canvas.drawColor(Color.TRANSPARENT)
        val backgroundDrawable = context.resources.getDrawableForDensity(IconList.bgList[colorPosition], iconDpi, null)
        drawDrawableResource(canvas, backgroundDrawable)
    }

    private fun drawDrawableResource(canvas: Canvas, drawable: Drawable?) {
        // A null drawable is skipped, leaving that layer unpainted instead of failing.
        if (drawable != null) {
            val iconBitmap = iconUtil.toBitmapForAppIcon(drawable)
            // Scaled to the whole canvas, so the background and glyph layers line up whatever the
            // resource's own size is.
            val scaledIconBitmap = bitmapWrapper.createScaledBitmap(iconBitmap, canvas.width, canvas.height, true)
            canvas.drawBitmap(scaledIconBitmap, 0f, 0f, null)
        }
    }

    private fun drawIcon(canvas: Canvas, firstLetter: String) {
        // The last icon slot selects a letter icon instead of an image, so app_icon
        // "3_<LAST_ICON_POSITION>" draws the name's first letter over background 3.
        if (iconPosition == IconList.LAST_ICON_POSITION) {
            drawTextIcon(canvas, firstLetter)
        } else {
            drawImageIcon(canvas)
        }
    }

    private fun drawImageIcon(canvas: Canvas) {
        val imageDrawable = context.resources.getDrawableForDensity(IconList.iconList[iconPosition], iconDpi, null)
        drawDrawableResource(canvas, imageDrawable)
    }

    private fun drawTextIcon(canvas: Canvas, firstLetter: String) {
        // Sans-serif at weight 600, not italic.
        val textTypeface = Typeface.create(Typeface.SANS_SERIF, 600, false)
        val textPaint = TextPaint()
        textPaint.style = Paint.Style.FILL
        textPaint.color = context.getColor(R.color.text_icon_bg)
        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = textSize
        textPaint.typeface = textTypeface
        val centerX = (canvas.width / 2).toFloat()
        val centerY = (canvas.height / 2).toFloat()
        // Sets the baseline so the glyph's vertical middle sits at centerY. Ascent is negative and
        // descent positive, so ascent -40 and descent 10 give textY = centerY + 15.
        val textY = centerY - ((textPaint.descent() + textPaint.ascent()) / 2)
        canvas.drawText(firstLetter, centerX, textY, textPaint)
    }

    private fun getDefaultAppName() : String {
        return get<ApplicationInfoUtil>().getDefaultAppName()
    }

    /**
     * Order matters: the background is painted first, and the glyph or letter goes on top of it.
     */
    private fun getIconBitmap(firstLetter: String): Bitmap {
        history.d(tag, "getIconBitmap() - iconSize[$iconSize], textSize[$textSize]")
        val bitmap = bitmapWrapper.createBitmap(iconSize, iconSize, Bitmap.Config.ARGB_8888)
        val canvas = canvasWrapper.createCanvas(bitmap)
        drawBackground(canvas)
        drawIcon(canvas, firstLetter)
        return bitmap
    }

    private fun parseIconData(bundle: Bundle) : String {
        // The fallback name is fetched even when "app_name" is present.
        val appName = bundle.getString("app_name", getDefaultAppName())
        // Expected as "<color>_<icon>", so "2_5" gives colorPosition 2 and iconPosition 5. A value
        // without "_" or with non-numeric parts throws.
        val appIcon = bundle.getString("app_icon", "0_0")
        val iconValues = appIcon.split("_")
        colorPosition = iconValues[0].toInt()
        iconPosition = iconValues[1].toInt()
        history.d(tag, "parseIconData() color pos : $colorPosition , icon pos : $iconPosition , name : $appName")
        // Only the first character is kept. It is returned even when an image icon is drawn
        // instead.
        return appName.substring(0, 1)
    }

    override fun getIcon(bundle: Bundle): ByteArray? {
        // Returns null without drawing when "app_icon" is absent. The inner return exits getIcon
        // directly with the encoded bytes.
        return bundle.getString("app_icon")?.let {
            val firstLetter = parseIconData(bundle)
            val iconBitmap = getIconBitmap(firstLetter)
            return iconUtil.bitmapToByteArray(iconBitmap)
        }
    }

    companion object {
        private fun computeIconSize(iconMaker: CustomizeIconMaker): Int {
            val shortcutManager = iconMaker.get<ShortcutManager>()
            return shortcutManager.iconMaxWidth
        }

        private fun computeTextSize(iconMaker: CustomizeIconMaker): Float {
            val previewIconSize = iconMaker.context.resources.getDimensionPixelSize(R.dimen.preview_icon_size)
            // Ratio of the generated icon size to the preview size; a 192 px icon over a 96 px
            // preview gives 2.0.
            val scale = iconMaker.iconSize.toFloat() / previewIconSize.toFloat()
            // Scales the preview letter size by that ratio and adds 0.5, so 2.0 × 40 + 0.5 = 80.5.
            // The result stays a Float.
            val textSize = (scale * iconMaker.context.resources.getDimensionPixelSize(R.dimen.customize_first_letter_text_size)) + 0.5f
            iconMaker.history.d(
                iconMaker.tag,
                "textSize[${textSize}], previewIconSize[${previewIconSize}], iconSize[${iconMaker.iconSize}], scale[${scale}]"
            )
            return textSize
        }
    }
}
