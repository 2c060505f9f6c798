/*
 * Supplies a fixed app name and two ComponentNames in the com.samsung.knox.securefolder package:
 * one for the activity that shortcut intents launch and one for a separate shortcut activity. Each
 * component getter asks Koin for a ComponentName, passing package and class name as parameters.
 */
package com.samsung.knox.securefolder.launcher.shortcut

import android.content.ComponentName

import com.samsung.knox.securefolder.launcher.shortcut.helper.ShortcutContentHelper

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf

class ShortcutContentHelperImpl : ShortcutContentHelper, KoinComponent {
    override val appName: String get() = "SecureFolder"
    /**
     * A getter rather than a stored value, so Koin is queried on every read.
     */
    override val shortcutActivityComponent: ComponentName get() = 
        get<ComponentName> {
            parametersOf("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.presentation.switcher.view.ShortcutActivity")
        }

    override val removeShortcutActivityComponent: ComponentName get() = 
        get<ComponentName> {
            parametersOf("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.presentation.switcher.view.SecureFolderShortcutActivity")
        }
}
