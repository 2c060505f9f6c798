package com.samsung.knox.settings.common.util

import android.content.Intent

interface GlobalSettingsIntentUtil {
    /**
     * Set the fragment title resource (package name and resource id) in the intent
     */
    fun setFragmentTitle(intent: Intent, packageName: String, titleResId: Int)

    /** Disable multi-pane layout from the intent */
    fun disableMultiPaneLayout(intent: Intent)

    /**
     * Disable the search icon in the action bar
     */
    fun disableSearchIconInActionBar(intent: Intent)

    /** enable back button from the intent */
    fun enableNavigationUp(intent: Intent)

    /**
     * Marks the intent's fragment arguments for the work profile and keeps any arguments already
     * present.
     */
    fun setProfileKeyForWork(intent: Intent)

    /**
     * Adds private-profile arguments, but may leave the intent unchanged.
     */
    fun setPrivateProfileExtra(intent: Intent)
}
