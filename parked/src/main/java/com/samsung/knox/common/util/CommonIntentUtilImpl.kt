/*
 * Builds intents for launcher folders, app launches, the Secure Folder home and settings screens,
 * and a custom tile dialog. Each base Intent and the tile dialog's ComponentName come from the
 * global Koin container, so Koin must be started and must define those types before any call.
 * getFolderEditIntent builds on getFolderIntent and adds the selected ids.
 */
package com.samsung.knox.common.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.samsung.knox.common.constant.PackageNames
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf

class CommonIntentUtilImpl : CommonIntentUtil, KoinComponent {

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun getCustomTileDialogActivityIntent(): Intent {
        return get<Intent>().apply {
            // Koin creates the ComponentName with the package and class passed as parameters.
            component = get<ComponentName> { parametersOf(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.securefolder.provisioning.view.CustomTileDialogActivity"
            ) }
            action = Intent.ACTION_MAIN
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
    }

    override fun getFolderEditIntent(parentId: Int, selectedList: List<Int>): Intent {
        return getFolderIntent(parentId).apply {
            // Copies the list into an ArrayList because putIntegerArrayListExtra requires that
            // type.
            val itemList = arrayListOf<Int>()
            itemList.addAll(selectedList)
            putIntegerArrayListExtra("DraggingItemId", itemList)
        }
    }

    override fun getFolderIntent(parentId: Int): Intent {
        return get<Intent>().apply {
            // Targets the folder activity inside the calling app's own package.
            val packageName = get<Context>().packageName
            setClassName(packageName, "com.samsung.knox.launcher.home.view.FolderActivity")
            putExtra("ParentId", parentId)
        }
    }

    override fun getHomeActivityIntent(secureFolderId: Int): Intent {
        return get<Intent>().apply {
            component = PackageNames.getSecureFolderHomeActivityComponentName()
            // The same id is sent under two extra keys.
            putExtra("android.intent.extra.user_handle", secureFolderId)
            putExtra("userId", secureFolderId)
        }
    }

    override fun getLaunchIntent(packageName: String, activityName: String): Intent {
        return get<Intent>().apply {
            action = Intent.ACTION_MAIN
            component = ComponentName(packageName, activityName)
            addCategory(Intent.CATEGORY_LAUNCHER)
            // NEW_TASK allows starting from a non-activity context, and RESET_TASK_IF_NEEDED
            // resets an existing task of the app when it is brought forward.
            addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            )
        }
    }

    override fun getSecureFolderSettingsIntent(): Intent {
        return get<Intent>().apply {
            setClassName(
                "com.samsung.knox.securefolder",
                "com.samsung.knox.settings.securefolder.view.activity.SecureFolderMainSettingActivity"
            )
            action = Intent.ACTION_MAIN
            addCategory(Intent.CATEGORY_DEFAULT)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // CLEAR_TASK combined with NEW_TASK clears any existing task before the settings
            // activity starts as its root.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        }
    }
}
