/*
 * Declares operations that write settings-screen extras into an Intent, covering layout, search
 * icon, up navigation, title and profile arguments.
 */
package com.samsung.knox.securefolder.settings.util

import android.content.Intent
import androidx.annotation.StringRes

interface GlobalSettingsIntentUtil {
    fun disableMultiPaneLayout(intent: Intent)
    fun disableSearchIconInActionBar(intent: Intent)
    fun enableNavigationUp(intent: Intent)
    fun setFragmentTitle(intent: Intent, packageName: String, @StringRes titleResId: Int)
    fun setPrivateProfileExtra(intent: Intent)
    fun setProfileKeyForWork(intent: Intent)
}
