package com.samsung.knox.securefolder

import android.app.Application
import com.samsung.knox.securefolder.backupandrestore.di.module.BackupAndRestoreModule
import com.samsung.knox.securefolder.backupandrestore.di.module.SmartSwitchModule
import androidx.work.Configuration
import com.samsung.knox.securefolder.common.di.module.AndroidModule
import com.samsung.knox.securefolder.common.di.module.CommonUtilModule
import com.samsung.knox.securefolder.common.di.module.CoroutineModule
import com.samsung.knox.securefolder.common.di.module.DebugModule
import com.samsung.knox.securefolder.common.di.module.DumpModule
import com.samsung.knox.securefolder.common.di.module.HistoryModule
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.di.module.NotificationModule
import com.samsung.knox.securefolder.common.di.module.PreferenceModule
import com.samsung.knox.securefolder.common.di.module.SamsungModule
import com.samsung.knox.securefolder.common.di.module.SecureFolderCommonUtilModule
import com.samsung.knox.securefolder.common.di.module.SecureFolderSaLoggingModule
import com.samsung.knox.securefolder.common.di.module.ServiceModule
import com.samsung.knox.securefolder.common.di.module.WrapperModule
import com.samsung.knox.securefolder.common.notification.NotificationController
import com.samsung.knox.securefolder.launcher.di.module.CustomizeModule
import com.samsung.knox.securefolder.launcher.di.module.LauncherModule
import com.samsung.knox.securefolder.launcher.di.module.SearchModule
import com.samsung.knox.securefolder.launcher.di.module.SecureFolderLauncherModule
import com.samsung.knox.securefolder.rcpcomponents.di.module.RemoteContentProviderModule
import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsModule
import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsViewModelModule
import com.samsung.knox.securefolder.settings.di.module.SettingsCommonModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.lazyModules

/**
 * The app's Application: starts Koin with the modules of SecureFolderModules that are in the build, and creates the
 * notification channels the app posts to. It gives WorkManager its configuration, which a merged manifest's
 * androidx.startup initializer would otherwise do.
 */
class SecureFolderApplication : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        val koinModules = listOf<KoinModule>(
            AndroidModule(),
            CoroutineModule(),
            DebugModule(),
            DumpModule(),
            HistoryModule(),
            ServiceModule(),
            WrapperModule(),
            CommonUtilModule(),
            SamsungModule(),
            PreferenceModule(),
            SecureFolderSaLoggingModule(),
            NotificationModule(),
            SettingsCommonModule(),
            SecureFolderSettingsModule(),
            SecureFolderSettingsViewModelModule(),
            LauncherModule(),
            CustomizeModule(),
            SearchModule(),
            SecureFolderLauncherModule(),
            RemoteContentProviderModule(),
            BackupAndRestoreModule(),
            SmartSwitchModule(),
            SecureFolderCommonUtilModule(),
        )
        startKoin {
            androidContext(this@SecureFolderApplication)
            modules(koinModules.map { it.module })
            lazyModules(koinModules.map { it.lazyModule })
        }
        GlobalContext.get().get<NotificationController>().createNotificationChannels()
    }
}
