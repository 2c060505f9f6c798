/*
 * Supplies the launcher's Koin bindings, mapping five interfaces to implementations built with no
 * constructor arguments. Two are singletons shared by every caller, and the other three are
 * factories that give each lookup its own instance.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.model.IconMaker
import com.samsung.knox.securefolder.launcher.model.IconMakerImpl
import com.samsung.knox.securefolder.launcher.util.FolderPreferenceUtil
import com.samsung.knox.securefolder.launcher.util.FolderPreferenceUtilImpl
import com.samsung.knox.securefolder.launcher.util.NotificationManagerUtil
import com.samsung.knox.securefolder.launcher.util.NotificationManagerUtilImpl
import com.samsung.knox.securefolder.launcher.util.SamsungLauncherUtil
import com.samsung.knox.securefolder.launcher.util.SamsungLauncherUtilImpl
import com.samsung.knox.securefolder.launcher.view.appchooser.StoreButtonManager
import com.samsung.knox.securefolder.launcher.view.appchooser.StoreButtonManagerImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class LauncherModule : SecureFolderKoinModule {

    override fun getModule(): Module = module {
        // With single, the first request creates the instance, and later requests reuse that same
        // object.
        single<NotificationManagerUtil> {
            NotificationManagerUtilImpl()
        }

        // With factory, each injection gets a new object, so no state carries over between
        // callers.
        factory<FolderPreferenceUtil> {
            FolderPreferenceUtilImpl()
        }

        factory<IconMaker> {
            IconMakerImpl()
        }

       single<SamsungLauncherUtil> {
           SamsungLauncherUtilImpl()
       }

        factory<StoreButtonManager> {
            StoreButtonManagerImpl()
        }
    }
}
