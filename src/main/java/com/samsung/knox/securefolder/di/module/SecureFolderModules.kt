/*
 * Collects every dependency-injection module the app uses and exposes them as Koin modules, either
 * as eager definitions or as lazy ones. Two parallel lists hold the same 27 module types in the
 * same order, each list with its own instances, so the eager and lazy registrations never share a
 * module object. Callers read allModule or allLazyModule, whichever way they load Koin. Each
 * getter projects its list through the matching property of KoinModule and keeps the list order.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.backupandrestore.di.module.BackupAndRestoreModule
import com.samsung.knox.securefolder.backupandrestore.di.module.SmartSwitchModule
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
import com.samsung.knox.securefolder.launcher.di.module.CustomizeModule
import com.samsung.knox.securefolder.launcher.di.module.LauncherModule
import com.samsung.knox.securefolder.launcher.di.module.SearchModule
import com.samsung.knox.securefolder.launcher.di.module.SecureFolderLauncherModule
import com.samsung.knox.securefolder.provisioning.di.ScaModule
import com.samsung.knox.securefolder.provisioning.di.module.ProvisioningModule
import com.samsung.knox.securefolder.rcpcomponents.di.module.RemoteContentProviderModule
import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsModule
import com.samsung.knox.securefolder.settings.di.module.SecureFolderSettingsViewModelModule
import com.samsung.knox.securefolder.settings.di.module.SettingsCommonModule
import org.koin.core.module.LazyModule
import org.koin.core.module.Module

/**
 * ProviderCallModule and SecureFolderModule are not imported, so they resolve from this package.
 */
object SecureFolderModules {
    /**
     * Feeds allModule only; being internal, other code in the same module can also read the raw
     * KoinModule objects. A module added here should also go into koinLazyModules, or the eager
     * and lazy setups will offer different definitions.
     */
    internal val koinModules = listOf<KoinModule>(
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
        ScaModule(),
        SettingsCommonModule(),
        SecureFolderSettingsModule(),
        SecureFolderSettingsViewModelModule(),
        ProvisioningModule(),
        LauncherModule(),
        CustomizeModule(),
        SearchModule(),
        SecureFolderLauncherModule(),
        RemoteContentProviderModule(),
        BackupAndRestoreModule(),
        SmartSwitchModule(),
        SecureFolderCommonUtilModule(),
        ProviderCallModule(),
        SecureFolderModule(),
    )

    /**
     * Mirrors koinModules entry for entry but is built from separate instances, so reading
     * lazyModule here never touches the objects whose module property feeds allModule.
     */
    private val koinLazyModules = listOf<KoinModule>(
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
        ScaModule(),
        SettingsCommonModule(),
        SecureFolderSettingsModule(),
        SecureFolderSettingsViewModelModule(),
        ProvisioningModule(),
        LauncherModule(),
        CustomizeModule(),
        SearchModule(),
        SecureFolderLauncherModule(),
        RemoteContentProviderModule(),
        BackupAndRestoreModule(),
        SmartSwitchModule(),
        SecureFolderCommonUtilModule(),
        ProviderCallModule(),
        SecureFolderModule(),
    )

    /**
     * Computed on every read, so each access maps the list again and returns a new List of
     * lazyModule values in list order.
     */
    val allLazyModule: List<LazyModule>
        get() = koinLazyModules.map { it.lazyModule }

    /**
     * Computed on every read; the order of the result follows koinModules, which is the order Koin
     * receives the modules in.
     */
    val allModule: List<Module>
        get() = koinModules.map { it.module }
}
