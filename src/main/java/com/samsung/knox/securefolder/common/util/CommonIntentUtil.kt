/*
 * Declares builders for intents that open the Secure Folder home, folder screens, settings, a
 * custom tile dialog, and any app's launcher activity.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Intent

interface CommonIntentUtil {
    fun createHomeIntent(): Intent

    fun getCustomTileDialogActivityIntent(): Intent

    fun getFolderEditIntent(parentId: Int, selectedList: List<Int>): Intent

    fun getFolderIntent(parentId: Int): Intent

    fun getHomeActivityIntent(secureFolderId: Int): Intent

    fun getLaunchIntent(packageName: String, activityName: String): Intent

    fun getSecureFolderSettingsIntent(): Intent
}
