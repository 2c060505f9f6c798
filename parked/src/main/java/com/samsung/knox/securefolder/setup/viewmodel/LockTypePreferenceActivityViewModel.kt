/*
 * Provides two helpers for the lock-type setup screen. One asks the persona utility for the secure
 * folder user id and inserts an empty row at that user's provider URI. The other turns display
 * metrics into a side margin in pixels, choosing the size class in dp.
 */
package com.samsung.knox.securefolder.setup.viewmodel

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.util.DisplayMetrics
import com.samsung.knox.securefolder.common.BaseViewModel
import com.samsung.knox.securefolder.common.util.DeviceUtilImpl
import com.samsung.knox.securefolder.common.util.PersonaManagerUtil
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class LockTypePreferenceActivityViewModel : BaseViewModel(), KoinComponent {

    companion object {
        const val SMALL_TABLET_WIDTH = 959
        const val LARGE_TABLET_WIDTH = 1919
        const val MEDIUM_HANDSET_WIDTH = 589
        const val MEDIUM_HANDSET_HEIGHT = 411
    }

    private val personaManagerUtil by inject<PersonaManagerUtil>()

    fun setNewSecureFolder(contentResolver: ContentResolver) {
        // The insert runs only inside this callback, with the user id as the authority's user
        // part.
        personaManagerUtil.getSecureFolderId { userId ->
            val stringUri =
                ContentResolver.SCHEME_CONTENT + "://" + userId + "@com.samsung.knox.securefolder.provider/newSecureFolder"
            val uri = Uri.parse(stringUri)
            contentResolver.insert(uri, ContentValues())
        }
    }

    fun getSideWidth(displayMetrics: DisplayMetrics): Int {
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        val dpi = displayMetrics.density

        // Dividing by density and truncating gives dp; for example, 1080 px at density 2.625 gives
        // 411 dp.
        val widthDp = (width / dpi).toInt()
        val heightDp = (height / dpi).toInt()

        // The first match wins. For example, 1600 px at density 2.0 is 800 dp, and with height
        // over 411 dp that yields 80 px (5%).
        return when {
            isSmallSizeDisplayOrTablet(widthDp, heightDp) -> {
                (0.05 * width).toInt()
            }

            isLargeSizeDisplay(widthDp) -> {
                (0.125 * width).toInt()
            }

            else -> 0
        }
    }

    private fun isSmallSizeDisplayOrTablet(widthDp: Int, heightDp: Int): Boolean =
        DeviceUtilImpl().isTablet() ||
                (widthDp in MEDIUM_HANDSET_WIDTH..SMALL_TABLET_WIDTH && heightDp > MEDIUM_HANDSET_HEIGHT)

    /**
     * This starts at 960 so it continues right after the small range's upper bound.
     */
    private fun isLargeSizeDisplay(widthDp: Int): Boolean =
        widthDp in (1 + SMALL_TABLET_WIDTH)..LARGE_TABLET_WIDTH
}
