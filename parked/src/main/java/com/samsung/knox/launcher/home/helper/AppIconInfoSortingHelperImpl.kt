/*
 * Sorts app icon entries into a new list, leaving the input unchanged. When the ordering helper
 * reports custom ordering, entries follow their stored position; otherwise they are ordered by
 * label for the current locale.
 */
package com.samsung.knox.launcher.home.helper

import android.icu.text.Collator
import com.samsung.knox.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.common.model.AppIconInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

class AppIconInfoSortingHelperImpl : AppIconInfoSortingHelper, KoinComponent {
    private val launcherOrderingHelper: LauncherOrderingHelper by inject()

    private fun compareByLabel(a: AppIconInfo, b: AppIconInfo): Int {
        // A collator is fetched on every comparison, so a changed default locale applies on the
        // next sort; lowercasing first keeps case from affecting order.
        val collator = Collator.getInstance(Locale.getDefault())
        return collator.compare(
            a.label.lowercase(Locale.getDefault()),
            b.label.lowercase(Locale.getDefault()))
    }

    override fun getSortedList(infoList: List<AppIconInfo>): List<AppIconInfo> {
        return if (launcherOrderingHelper.isCustomOrdering) {
            infoList.sortedBy { appIconInfo ->
                appIconInfo.position
            }
        } else {
            infoList.sortedWith { a, b ->
                compareByLabel(a, b)
            }
        }
    }
}
