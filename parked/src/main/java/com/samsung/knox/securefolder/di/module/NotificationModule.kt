package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.notification.NotificationController
import com.samsung.knox.securefolder.notification.NotificationControllerImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class NotificationModule : SecureFolderKoinModule {

    /**
     * Each read of this getter builds a new Module, so read it once when loading Koin.
     */
    override val module: Module
        get() = module {
            // Factory scope: every injection gets a new controller.
            factory<NotificationController> { NotificationControllerImpl() }
        }
}
