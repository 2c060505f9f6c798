/*
 * Binds the shortcut helper interfaces to their implementations as Koin factories, so every
 * injection builds a fresh instance instead of sharing one. Only the launcher binding takes a
 * runtime parameter, so callers must supply an Activity when resolving it.
 */
package com.samsung.knox.securefolder.di.module

import android.app.Activity
import com.samsung.knox.securefolder.launcher.util.ShortcutLauncher
import com.samsung.knox.securefolder.launcher.util.ShortcutLauncherImpl
import com.samsung.knox.securefolder.common.wrapper.android.ShortcutInfoBuilderWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ShortcutInfoBuilderWrapperImpl
import com.samsung.knox.securefolder.launcher.viewmodel.shortcut.ShortcutManagerUtil
import com.samsung.knox.securefolder.launcher.viewmodel.shortcut.ShortcutManagerUtilImpl
import com.samsung.knox.securefolder.common.helper.launcher.ShortcutUtil
import com.samsung.knox.securefolder.launcher.shortcut.ShortcutUtilImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class ShortcutModule : SecureFolderKoinModule {
    /**
     * Each call builds a new Module object, so the caller should load the returned module once.
     */
    override fun getModule(): Module = module {
            // Factory scope keeps no state between lookups, and this binding and the next two need
            // no parameters.
            factory<ShortcutUtil> {
                ShortcutUtilImpl()
            }

            factory<ShortcutInfoBuilderWrapper> {
                ShortcutInfoBuilderWrapperImpl()
            }

            factory<ShortcutManagerUtil> {
                ShortcutManagerUtilImpl()
            }

            // The activity is passed in as the first definition parameter
            factory<ShortcutLauncher> { (activity: Activity) -> ShortcutLauncherImpl(activity) }
        }
}
