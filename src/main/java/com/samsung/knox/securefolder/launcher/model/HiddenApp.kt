/*
 * Adapts an App into AppChooserData by copying its label, package, activity and id. Its icon is
 * passed through IconUtil.byteArrayToDrawable, with IconUtil obtained from Koin.
 */
package com.samsung.knox.securefolder.launcher.model

import android.graphics.drawable.Drawable
import com.samsung.knox.securefolder.launcher.util.IconUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HiddenApp(val app: App) : AppChooserData(), KoinComponent {
    override val label = app.label
    override val packageName = app.packageName
    override val activityName = app.activityName
    /**
     * The conversion runs once for each HiddenApp, at construction.
     */
    override val icon = get<IconUtil>().byteArrayToDrawable(app.icon)
    override val id = app.id
}
