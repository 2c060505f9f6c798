package com.samsung.knox.securefolder.launcher.shortcut.helper

import android.content.ComponentName

/** Content Helper with data about secure folder shortcut. */
interface ShortcutContentHelper {
    /** The application name of secure-folder. */
    val appName: String

    /** The activity info of secure-folder. */
    val shortcutActivityComponent: ComponentName

    /** The activity info of secure-folder when removing shortcut. */
    val removeShortcutActivityComponent: ComponentName
}
