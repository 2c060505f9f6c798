package com.samsung.knox.securefolder

import android.app.Application
import androidx.work.Configuration
import com.samsung.android.sdk.bixby2.Sbixby
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.di.module.SecureFolderModules
import com.samsung.knox.securefolder.provisioning.switcher.welnetix.WelnetixActionHandler
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.lazyModules

/**
 * The app's Application: starts Koin with the modules of SecureFolderModules, creates the notification channels
 * the app posts to and registers the voice assistant's action handler. It gives WorkManager its configuration, which
 * a merged manifest's androidx.startup initializer would otherwise do.
 */
class SecureFolderApplication : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@SecureFolderApplication)
            modules(SecureFolderModules.allModule)
            lazyModules(SecureFolderModules.allLazyModule)
        }
        GlobalContext.get().get<NotificationController>().createNotificationChannels()
        // The voice assistant's actions (WelnetixActionFactory) reach the app through the handler registered here.
        Sbixby.initialize(applicationContext)
        val welnetixActionHandler = WelnetixActionHandler()
        Sbixby.getInstance().addActionHandler("SecureFolderOn", welnetixActionHandler)
        Sbixby.getInstance().addActionHandler("SecureFolderOff", welnetixActionHandler)
        Sbixby.getInstance().addActionHandler("GoToCreateSecureFolder", welnetixActionHandler)
    }
}
