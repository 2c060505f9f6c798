/*
 * Builds a drag shadow from the app's stored icon instead of the dragged view's pixels. The icon
 * bytes become a Drawable through IconUtil on first use. It is drawn as a square whose side is the
 * view's shorter dimension, with the touch point at its centre.
 */
package com.samsung.knox.securefolder.launcher.view.folder

import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.view.View
import com.samsung.knox.securefolder.launcher.model.App
import com.samsung.knox.securefolder.launcher.util.IconUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import kotlin.math.min

class CustomDragShadowBuilder(view: View, app: App) : View.DragShadowBuilder(view), KoinComponent {
    override fun onProvideShadowMetrics(size: Point, touch: Point) {
        val shadowSize = min(view.width, view.height)
        shadow.let {
            it.setBounds(0, 0, shadowSize, shadowSize)
        }
        size.set(shadowSize, shadowSize)
        // For a 200×160 view the shadow is 160×160 and the touch point is (80, 80).
        touch.set(shadowSize.div(2), shadowSize.div(2))
    }

    override fun onDrawShadow(canvas: Canvas) {
        shadow.draw(canvas)
    }

    /**
     * Lazy, so IconUtil decodes the icon only once, when the shadow metrics are first requested.
     */
    private val shadow: Drawable by lazy {
        val iconUtil: IconUtil = get()
        iconUtil.byteArrayToDrawable(app.icon)
    }
}
