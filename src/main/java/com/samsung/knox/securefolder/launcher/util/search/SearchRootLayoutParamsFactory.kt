/*
 * Picks a SearchRootLayoutParams implementation by display type. Phone and fold sub share the
 * rotation-aware small-device params built on the given Display, while fold main and tablet ignore
 * the Display.
 */
package com.samsung.knox.securefolder.launcher.util.search

import android.view.Display
import com.samsung.knox.securefolder.launcher.model.DisplayType
import org.koin.core.component.KoinComponent

class SearchRootLayoutParamsFactory : KoinComponent {

    fun create(
        displayType: DisplayType,
        activityDisplay: Display
    ): SearchRootLayoutParams {
        return when (displayType) {
            DisplayType.PHONE, DisplayType.FOLD_SUB -> {
                SmallDevicesParams(activityDisplay)
            }
            DisplayType.FOLD_MAIN -> {
                FoldMainParams()
            }
            DisplayType.TABLET -> {
                TabletParams()
            }
        }
    }
}
