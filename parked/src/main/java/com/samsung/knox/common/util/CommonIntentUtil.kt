/*
 * Declares factories for intents that open folder views, folder edit with dragged item ids, the
 * home screen, an app launch, settings and a tile dialog.
 */
package com.samsung.knox.common.util

import android.content.Intent

interface CommonIntentUtil {
    fun getCustomTileDialogActivityIntent(): Intent

    fun getFolderEditIntent(parentId: Int, selectedList: List<Int>): Intent

    fun getFolderIntent(parentId: Int): Intent

    fun getHomeActivityIntent(secureFolderId: Int): Intent

    fun getLaunchIntent(packageName: String, activityName: String): Intent

    fun getSecureFolderSettingsIntent(): Intent
}
