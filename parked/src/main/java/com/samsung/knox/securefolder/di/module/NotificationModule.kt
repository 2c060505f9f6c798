package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.notification.NotificationController
import com.samsung.knox.securefolder.notification.NotificationControllerImpl
import org.koin.core.module.Module
import org.koin.dsl.module

class NotificationModule : SecureFolderKoinModule {

    /**
     * Each call of this function builds a new Module, so call it once when loading Koin.
     */
    override fun getModule(): Module =
        module {
            // Factory scope: every injection gets a new controller.
            factory<NotificationController> { NotificationControllerImpl() }
        }
}
