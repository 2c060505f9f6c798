/*
 * Registers the app's common helper and utility implementations with Koin. Each binding maps an
 * interface to a concrete class that is built with no constructor arguments. Two definitions go
 * into a lazy module and the rest into the regular module. Most use factory, so every lookup
 * builds a fresh object, while a few use single and are created once and then shared. The only
 * definition that depends on another is ItemDao, which comes from the shared RoomDataBaseHelper.
 * injectionTest requests the bindings through Koin's get, so a missing or failing definition
 * surfaces as an exception before it returns true.
 */
package com.samsung.knox.securefolder.common.di.module

import android.app.Activity

import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.ReflectionTestHelper
import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.ReflectionTestHelperImpl
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.securefolder.common.helper.AllowBackgroundActivityWhileLockedHelperImpl
import com.samsung.knox.securefolder.common.helper.AutomaticDataDecryptionHelper
import com.samsung.knox.securefolder.common.helper.AutomaticDataDecryptionHelperImpl
import com.samsung.knox.securefolder.common.helper.DemoModeChecker
import com.samsung.knox.securefolder.common.helper.DemoModeCheckerImpl
import com.samsung.knox.securefolder.common.helper.DeviceHelper
import com.samsung.knox.securefolder.common.helper.DeviceHelperImpl
import com.samsung.knox.securefolder.common.helper.IconTransfer
import com.samsung.knox.securefolder.common.helper.IconTransferImpl
import com.samsung.knox.securefolder.common.helper.LayoutHelper
import com.samsung.knox.securefolder.common.helper.LayoutHelperImpl
import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.helper.PackageManagerHelperImpl
import com.samsung.knox.securefolder.common.helper.SalesCodeHelper
import com.samsung.knox.securefolder.common.helper.SalesCodeHelperImpl
import com.samsung.knox.securefolder.common.helper.SamsungAccountIntentHelper
import com.samsung.knox.securefolder.common.helper.SamsungAccountIntentHelperImpl
import com.samsung.knox.securefolder.common.helper.TelephonyManagerHelper
import com.samsung.knox.securefolder.common.helper.TelephonyManagerHelperImpl
import com.samsung.knox.securefolder.common.helper.emtoken.EmTokenHelper
import com.samsung.knox.securefolder.common.helper.emtoken.EmTokenHelperImpl
import com.samsung.knox.securefolder.common.helper.knox.IDarManagerServiceHelper
import com.samsung.knox.securefolder.common.helper.knox.IDarManagerServiceHelperImpl
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingAccountHelper
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingAccountHelperImpl
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingMediaInfoHelper
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingMediaInfoHelperImpl
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingUserInfoHelper
import com.samsung.knox.securefolder.common.helper.salogging.SaLoggingUserInfoHelperImpl
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtilImpl
import com.samsung.knox.securefolder.common.reflection.android.pm.ShortcutInfoWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.ShortcutInfoWrapperImpl
import com.samsung.knox.securefolder.common.room.ItemDao
import com.samsung.knox.securefolder.common.room.RoomDataBaseHelper
import com.samsung.knox.securefolder.common.room.RoomDataBaseHelperImpl
import com.samsung.knox.securefolder.common.util.CloudBackupRestoreFeatureUtil
import com.samsung.knox.securefolder.common.util.CloudBackupRestoreFeatureUtilImpl
import com.samsung.knox.securefolder.common.util.CommonIntentUtil
import com.samsung.knox.securefolder.common.util.CommonIntentUtilImpl
import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.DeviceUtilImpl
import com.samsung.knox.securefolder.common.util.HashUtil
import com.samsung.knox.securefolder.common.util.HashUtilImpl
import com.samsung.knox.securefolder.common.util.InputStreamCompareUtil
import com.samsung.knox.securefolder.common.util.InputStreamCompareUtilImpl
import com.samsung.knox.securefolder.common.util.NotificationListenerServiceHelper
import com.samsung.knox.securefolder.common.util.NotificationListenerServiceHelperImpl
import com.samsung.knox.securefolder.common.util.PackageVersion
import com.samsung.knox.securefolder.common.util.PackageVersionImpl
import com.samsung.knox.securefolder.common.util.ServiceHelper
import com.samsung.knox.securefolder.common.util.ServiceHelperImpl
import com.samsung.knox.securefolder.common.util.SettingSearchIndexingRequester
import com.samsung.knox.securefolder.common.util.SettingSearchIndexingRequesterImpl
import com.samsung.knox.securefolder.common.util.StringHelper
import com.samsung.knox.securefolder.common.util.StringHelperImpl
import com.samsung.knox.securefolder.common.util.TalkbackUtil
import com.samsung.knox.securefolder.common.util.TalkbackUtilImpl
import com.samsung.knox.securefolder.common.util.UiUtil
import com.samsung.knox.securefolder.common.util.UiUtilImpl
import com.samsung.knox.securefolder.common.util.android.VersionUtil
import com.samsung.knox.securefolder.common.util.android.VersionUtilImpl
import com.samsung.knox.securefolder.common.util.desktop.DesktopModeChecker
import com.samsung.knox.securefolder.common.util.desktop.DesktopModeCheckerImpl
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtil
import com.samsung.knox.securefolder.common.util.device.ConnectivityUtilImpl
import com.samsung.knox.securefolder.common.util.device.ContactNameUtil
import com.samsung.knox.securefolder.common.util.device.ContactNameUtilImpl
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtil
import com.samsung.knox.securefolder.common.util.device.CscFeatureUtilImpl
import com.samsung.knox.securefolder.common.util.device.CscParser
import com.samsung.knox.securefolder.common.util.device.CscParserImpl
import com.samsung.knox.securefolder.common.util.device.PackageInfoUtil
import com.samsung.knox.securefolder.common.util.device.PackageInfoUtilImpl
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.securefolder.common.util.device.SemSystemPropertiesUtilImpl
import com.samsung.knox.securefolder.common.util.file.ExternalStorageUtil
import com.samsung.knox.securefolder.common.util.file.ExternalStorageUtilImpl
import com.samsung.knox.securefolder.common.util.file.FileLastModification
import com.samsung.knox.securefolder.common.util.file.FileLastModificationImpl
import com.samsung.knox.securefolder.common.util.knox.SfwIKnoxContainerManager
import com.samsung.knox.securefolder.common.util.knox.SfwIKnoxContainerManagerImpl
import com.samsung.knox.securefolder.common.util.lifecycle.ActivityRunningChecker
import com.samsung.knox.securefolder.common.util.lifecycle.ActivityRunningCheckerImpl
import com.samsung.knox.securefolder.common.util.security.SecureString
import com.samsung.knox.securefolder.common.util.security.SecureStringImpl
import com.samsung.knox.securefolder.common.util.shortcut.PackageShortcutAtHomeUtil
import com.samsung.knox.securefolder.common.util.shortcut.PackageShortcutAtHomeUtilImpl
import com.samsung.knox.securefolder.common.util.ui.ExpandableAppBarHeightUtil
import com.samsung.knox.securefolder.common.util.ui.ExpandableAppBarHeightUtilImpl
import com.samsung.knox.securefolder.common.util.ui.FloatingUiHelper
import com.samsung.knox.securefolder.common.util.ui.FloatingUiHelperImpl
import com.samsung.knox.securefolder.common.util.ui.FontScale
import com.samsung.knox.securefolder.common.util.ui.FontScaleImpl
import com.samsung.knox.securefolder.common.util.ui.FrameHelper
import com.samsung.knox.securefolder.common.util.ui.FrameHelperImpl
import com.samsung.knox.securefolder.common.util.ui.HorizontalPaddingHelper
import com.samsung.knox.securefolder.common.util.ui.HorizontalPaddingHelperImpl
import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.common.util.ui.ThemeUtilImpl
import com.samsung.knox.securefolder.common.util.ui.ViInterpolator
import com.samsung.knox.securefolder.common.util.ui.ViInterpolatorImpl
import com.samsung.knox.securefolder.common.wrapper.WindowInsetsWrapper
import com.samsung.knox.securefolder.common.wrapper.WindowInsetsWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapper
import com.samsung.knox.securefolder.common.wrapper.android.BuildWrapperImpl

import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.dsl.lazyModule
import org.koin.dsl.module

/**
 * Implements KoinModule by exposing two module builders and a self-check; the class keeps no state
 * of its own, so any instance produces identical definitions.
 */
class CommonUtilModule : KoinModule {
    /**
     * This is a custom getter, not a stored value, so each read builds a brand-new LazyModule with
     * the same two definitions. Koin loads lazy modules separately from regular ones, so these
     * definitions can be resolved only after that loading has finished.
     */
    override val lazyModule: LazyModule
        get() =
            lazyModule {
                // Both lazy definitions are factories: every resolution constructs a new instance
                // and nothing is retained between lookups.
                factory<ReflectionTestHelper> { ReflectionTestHelperImpl() }
                factory<FloatingUiHelper> { FloatingUiHelperImpl() }
            }

    /**
     * This is also a computed property, so every access yields a new Module holding the same
     * definitions. Koin resolves each definition by type only when it is requested, so ItemDao can
     * be declared after RoomDataBaseHelper without any ordering concern.
     */
    override val module: Module
        get() =
            module {
                // Bound with factory, so each get<CscParser>() returns a new CscParserImpl, and
                // state held in one instance is not seen by other callers.
                factory<CscParser> { CscParserImpl() }
                factory<DemoModeChecker> { DemoModeCheckerImpl() }
                factory<TelephonyManagerHelper> { TelephonyManagerHelperImpl() }
                factory<CscFeatureUtil> { CscFeatureUtilImpl() }
                factory<SalesCodeHelper> { SalesCodeHelperImpl() }
                factory<DeviceHelper> { DeviceHelperImpl() }
                factory<DeviceUtil> { DeviceUtilImpl() }
                factory<UiUtil> { UiUtilImpl() }
                factory<PackageInfoUtil> { PackageInfoUtilImpl() }
                factory<SamsungAccountUtil> { SamsungAccountUtilImpl() }
                factory<HashUtil> { HashUtilImpl() }
                // single: the first request creates IconTransferImpl, and Koin returns that same
                // instance for the rest of the Koin context's life, so any state it keeps is
                // shared by all callers.
                single<IconTransfer> { IconTransferImpl() }
                factory<ConnectivityUtil> { ConnectivityUtilImpl() }
                // Shared single like IconTransfer; the first resolution fixes the instance that
                // every later caller receives.
                single<SemSystemPropertiesUtil> { SemSystemPropertiesUtilImpl() }
                factory<PackageManagerHelper> { PackageManagerHelperImpl() }
                factory<FontScale> { FontScaleImpl() }
                factory<ExternalStorageUtil> { ExternalStorageUtilImpl() }
                // single, so every consumer sees the same ActivityRunningCheckerImpl; changing
                // this to factory would give each caller a separate object with separate state.
                single<ActivityRunningChecker> { ActivityRunningCheckerImpl() }
                single<ThemeUtil> { ThemeUtilImpl() }
                single<ViInterpolator> { ViInterpolatorImpl() }
                factory<SettingSearchIndexingRequester> { SettingSearchIndexingRequesterImpl() }
                factory<BuildWrapper> { BuildWrapperImpl() }
                single<ContactNameUtil> { ContactNameUtilImpl() }
                factory<ExpandableAppBarHeightUtil> { ExpandableAppBarHeightUtilImpl() }
                factory<FrameHelper> { FrameHelperImpl() }
                factory<PackageShortcutAtHomeUtil> { PackageShortcutAtHomeUtilImpl() }
                // Kept as a single so the process holds one RoomDataBaseHelperImpl; the ItemDao
                // binding below relies on getting this same helper every time.
                single<RoomDataBaseHelper> { RoomDataBaseHelperImpl() }
                // Factory that asks Koin for the shared RoomDataBaseHelper and returns its appDao
                // property, so every DAO handed out comes from that one helper. Whether the same
                // DAO object is returned each time depends on how appDao is implemented. If
                // resolving RoomDataBaseHelper throws, this lookup throws too.
                factory<ItemDao> { get<RoomDataBaseHelper>().appDao }
                factory<PackageVersion> { PackageVersionImpl() }
                // A factory, so each injection site gets its own SecureStringImpl and any data
                // stored in one instance stays with that consumer.
                factory<SecureString> { SecureStringImpl() }
                factory<FileLastModification> { FileLastModificationImpl() }
                factory<CommonIntentUtil> { CommonIntentUtilImpl() }
                factory<TalkbackUtil> { TalkbackUtilImpl() }
                factory<NotificationListenerServiceHelper> { NotificationListenerServiceHelperImpl() }
                factory<SfwIKnoxContainerManager> { SfwIKnoxContainerManagerImpl() }
                factory<ServiceHelper> { ServiceHelperImpl() }
                // single, so all callers share one StringHelperImpl, unlike the neighbouring
                // factory-bound helpers.
                single<StringHelper> { StringHelperImpl() }
                factory<ShortcutInfoWrapper> { ShortcutInfoWrapperImpl() }
                factory<VersionUtil> { VersionUtilImpl() }
                factory<LayoutHelper> { LayoutHelperImpl() }
                factory<InputStreamCompareUtil> { InputStreamCompareUtilImpl() }
                factory<IDarManagerServiceHelper> { IDarManagerServiceHelperImpl() }
                factory<EmTokenHelper> { EmTokenHelperImpl() }
                factory<HorizontalPaddingHelper> { HorizontalPaddingHelperImpl() }
                factory<CloudBackupRestoreFeatureUtil> { CloudBackupRestoreFeatureUtilImpl() }
                factory<WindowInsetsWrapper> { WindowInsetsWrapperImpl() }
                factory<AllowBackgroundActivityWhileLockedHelper> { AllowBackgroundActivityWhileLockedHelperImpl() }
                factory<AutomaticDataDecryptionHelper> { AutomaticDataDecryptionHelperImpl() }
                factory<DesktopModeChecker> { DesktopModeCheckerImpl() }
                factory<SaLoggingUserInfoHelper> { SaLoggingUserInfoHelperImpl() }
                factory<SaLoggingMediaInfoHelper> { SaLoggingMediaInfoHelperImpl() }
                factory<SaLoggingAccountHelper> { SaLoggingAccountHelperImpl() }
                factory<SamsungAccountIntentHelper> { SamsungAccountIntentHelperImpl() }
            }

    // Resolves every definition once to verify the dependency graph.
    override fun injectionTest(activity: Activity): Boolean {
        // Each call resolves through Koin. For factory bindings it builds a throwaway instance and
        // discards it. A missing definition or a constructor exception propagates out and aborts
        // the remaining checks.
        getKoin().get<CscParser>()
        getKoin().get<DemoModeChecker>()
        getKoin().get<TelephonyManagerHelper>()
        getKoin().get<CscFeatureUtil>()
        getKoin().get<SalesCodeHelper>()
        getKoin().get<DeviceHelper>()
        getKoin().get<DeviceUtil>()
        getKoin().get<UiUtil>()
        getKoin().get<PackageInfoUtil>()
        getKoin().get<SamsungAccountUtil>()
        getKoin().get<HashUtil>()
        // Resolving a single here creates and caches it, so the check has the side effect of
        // building every single binding early. Later callers receive these same instances.
        getKoin().get<IconTransfer>()
        getKoin().get<ConnectivityUtil>()
        getKoin().get<SemSystemPropertiesUtil>()
        getKoin().get<PackageManagerHelper>()
        getKoin().get<FontScale>()
        getKoin().get<ExternalStorageUtil>()
        getKoin().get<ActivityRunningChecker>()
        getKoin().get<ThemeUtil>()
        getKoin().get<ViInterpolator>()
        getKoin().get<SettingSearchIndexingRequester>()
        getKoin().get<BuildWrapper>()
        getKoin().get<ContactNameUtil>()
        getKoin().get<ExpandableAppBarHeightUtil>()
        getKoin().get<FrameHelper>()
        getKoin().get<PackageShortcutAtHomeUtil>()
        getKoin().get<RoomDataBaseHelper>()
        // Resolving ItemDao goes through RoomDataBaseHelper, which the previous line already
        // created. So the new thing tested here is the appDao access.
        getKoin().get<ItemDao>()
        getKoin().get<PackageVersion>()
        getKoin().get<SecureString>()
        getKoin().get<FileLastModification>()
        getKoin().get<CommonIntentUtil>()
        getKoin().get<TalkbackUtil>()
        getKoin().get<NotificationListenerServiceHelper>()
        getKoin().get<SfwIKnoxContainerManager>()
        getKoin().get<ServiceHelper>()
        getKoin().get<StringHelper>()
        // ReflectionTestHelper is declared in the lazy module. This lookup succeeds only if that
        // module has finished loading before injectionTest runs; otherwise Koin reports no
        // definition for it.
        getKoin().get<ReflectionTestHelper>()
        getKoin().get<VersionUtil>()
        getKoin().get<LayoutHelper>()
        getKoin().get<ShortcutInfoWrapper>()
        getKoin().get<InputStreamCompareUtil>()
        getKoin().get<IDarManagerServiceHelper>()
        getKoin().get<EmTokenHelper>()
        getKoin().get<HorizontalPaddingHelper>()
        getKoin().get<CloudBackupRestoreFeatureUtil>()
        getKoin().get<WindowInsetsWrapper>()
        getKoin().get<AllowBackgroundActivityWhileLockedHelper>()
        getKoin().get<AutomaticDataDecryptionHelper>()
        getKoin().get<DesktopModeChecker>()
        getKoin().get<SaLoggingUserInfoHelper>()
        getKoin().get<SaLoggingMediaInfoHelper>()
        getKoin().get<SaLoggingAccountHelper>()
        getKoin().get<SamsungAccountIntentHelper>()
        getKoin().get<IconTransfer>()
        // FloatingUiHelper is the other lazy-module binding, so the same loading precondition as
        // ReflectionTestHelper applies.
        getKoin().get<FloatingUiHelper>()
        // Reached only when none of the lookups above threw. The method has no path that returns
        // false, so a failure is reported by the exception, not by the return value.
        return true
    }
}
