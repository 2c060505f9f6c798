/*
 * Orders app icon entries either by their stored position or alphabetically by label. The choice
 * is made again on each call from LauncherOrderingHelper.isCustomOrdering(), which is injected
 * lazily through Koin.
 */
package com.samsung.knox.securefolder.launcher.home.helper

import android.icu.text.Collator
import com.samsung.knox.securefolder.common.helper.launcher.LauncherOrderingHelper
import com.samsung.knox.securefolder.common.model.AppIconInfo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

internal class AppIconInfoSortingHelperImpl : AppIconInfoSortingHelper, KoinComponent {

    private val launcherOrderingHelper: LauncherOrderingHelper by inject()

    override fun getSortedList(infoList: List<AppIconInfo>): List<AppIconInfo> {
        // Both branches return a new list and leave infoList unchanged. Both sorts are stable, so
        // entries with equal keys keep their input order.
        return if (launcherOrderingHelper.isCustomOrdering()) {
            infoList.sortedBy { it.position }
        } else {
            // Sort by label, ignoring case, using the default locale's collation
            infoList.sortedWith { o1, o2 ->
                Collator.getInstance(Locale.getDefault()).compare(
                    o1.label.lowercase(Locale.getDefault()),
                    o2.label.lowercase(Locale.getDefault())
                )
            }
        }
    }
}
