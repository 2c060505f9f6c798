/*
 * Publishes or clears the Secure Folder search shortcut through ShortcutManager. Each
 * addDynamicShortcut rebuilds the ShortcutInfo from the label, icon and intent getters, then
 * pushes it under one fixed ID, so repeated calls update that one shortcut rather than adding
 * more. Dependencies come lazily from the global Koin context on first use.
 */
package com.samsung.knox.securefolder.common.util

import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.content.res.Resources
import android.graphics.drawable.Icon
import com.samsung.knox.securefolder.common.R
import com.samsung.knox.securefolder.common.wrapper.android.ShortcutInfoBuilderWrapper
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class SecureFolderDynamicShortcutImpl : SecureFolderDynamicShortcut, KoinComponent {
    private val context by inject<Context>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val resources by inject<Resources>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val shortcutManager by inject<ShortcutManager>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    private val shortcutInfoBuilderWrapper by inject<ShortcutInfoBuilderWrapper>(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Recomputed on every read; the Intent from Koin gets the search action and an explicit target
     * activity in the Secure Folder package.
     */
    private val searchSecureFolderIntent: Intent
        get() {
            return get<Intent>().apply {
                action = ACTION_SEARCH_SECURE_FOLDER
                setClassName(SECURE_FOLDER_PACKAGE, SHORTCUT_ACTIVITY)
            }
        }

    /**
     * Also recomputed on every read, so the label and icon are resolved from resources each time
     * the shortcut is pushed.
     */
    private val searchSecureFolderShortcutInfo: ShortcutInfo
        get() {
            val shortLabel = resources.getString(R.string.search)
            val icon = Icon.createWithResource(context, R.mipmap.ic_search)
            return shortcutInfoBuilderWrapper.createShortcutInfo(
                    SEARCH_SECURE_FOLDER_SHORTCUT_ID,
                    searchSecureFolderIntent,
                    shortLabel,
                    icon)
        }

    override fun getKoin(): Koin = GlobalContext.get()

    override fun addDynamicShortcut() {
        shortcutManager.pushDynamicShortcut(searchSecureFolderShortcutInfo)
    }

    /**
     * Removes every dynamic shortcut of the app, not only the search one.
     */
    override fun removeDynamicShortcut() {
        shortcutManager.removeAllDynamicShortcuts()
    }

    companion object {

        private const val SEARCH_SECURE_FOLDER_SHORTCUT_ID = "search_secure_folder_shortcut_id"

        private const val ACTION_SEARCH_SECURE_FOLDER = "com.samsung.knox.securefolder.ACTION_SEARCH_SECURE_FOLDER"

        private const val SECURE_FOLDER_PACKAGE = "com.samsung.knox.securefolder"

        private const val SHORTCUT_ACTIVITY = "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity"
    }
}
