/*
 * Builds each intent by fetching an Intent from Koin with get() and then setting its target,
 * extras and flags. getFolderEditIntent builds on getFolderIntent, adding the selected item ids to
 * its ParentId extra.
 */
package com.samsung.knox.securefolder.common.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.constant.PackageNames
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class CommonIntentUtilImpl : CommonIntentUtil, KoinComponent {

    /**
     * NEW_TASK together with CLEAR_TASK starts the home activity in a task whose existing
     * activities are cleared first.
     */
    override fun createHomeIntent(): Intent {
        return get<Intent>().apply {
            component = PackageNames.secureFolderHomeActivityComponentName
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }

    override fun getCustomTileDialogActivityIntent(): Intent {
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.view.CustomTileDialogActivity"
            )
            action = Intent.ACTION_MAIN
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    /**
     * The ids are copied into an ArrayList because putIntegerArrayListExtra takes an
     * ArrayList<Int>; for example, parentId 5 and [3, 7] give ParentId 5 and DraggingItemId [3,
     * 7].
     */
    override fun getFolderEditIntent(parentId: Int, selectedList: List<Int>): Intent {
        val intent = getFolderIntent(parentId)
        val sendIntegerList = selectedList.map { it }
        intent.putIntegerArrayListExtra("DraggingItemId", ArrayList<Int>().apply {
            addAll(sendIntegerList)
        })
        return intent
    }

    /**
     * The package name comes from the injected Context, while the tile and settings intents use a
     * fixed package string.
     */
    override fun getFolderIntent(parentId: Int): Intent {
        val intent = get<Intent>()
        intent.setClassName(
            get<Context>().packageName,
            "com.samsung.knox.securefolder.launcher.home.view.FolderActivity"
        )
        intent.putExtra("ParentId", parentId)
        return intent
    }

    /**
     * The same id goes into two extras, the standard user-handle key and a plain userId key; no
     * flags are added.
     */
    override fun getHomeActivityIntent(secureFolderId: Int): Intent {
        return get<Intent>().apply {
            component = PackageNames.secureFolderHomeActivityComponentName
            putExtra("android.intent.extra.user_handle", secureFolderId)
            putExtra("userId", secureFolderId)
        }
    }

    /**
     * Sets up a launcher-style start: MAIN action with the LAUNCHER category, plus
     * RESET_TASK_IF_NEEDED and NEW_TASK.
     */
    override fun getLaunchIntent(packageName: String, activityName: String): Intent =
        get<Intent>().apply {
            action = Intent.ACTION_MAIN
            component = ComponentName(packageName, activityName)
            addCategory(Intent.CATEGORY_LAUNCHER)
            addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

    /**
     * CLEAR_TOP and CLEAR_TASK with NEW_TASK open settings in a fresh task, not on top of an
     * existing back stack.
     */
    override fun getSecureFolderSettingsIntent(): Intent {
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.settings.view.activity.SecureFolderMainSettingActivity"
            )
            action = "android.intent.action.MAIN"
            addCategory("android.intent.category.DEFAULT")
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }
}
