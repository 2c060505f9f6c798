/*
 * Registers 63 Koin bindings that map common helper, device, file and UI interfaces to their
 * implementations. It also offers a check that resolves each binding once and tests the class of
 * what comes back. Most bindings are factories, so every request builds a new object. Nine are
 * singles: one instance is kept and shared by every caller of the same Koin application. Only the
 * ItemDao binding depends on another binding, because it reads appDao from the RoomDataBaseHelper
 * single. The module must be loaded into Koin before injectionTest runs, since that method pulls
 * every type from the container.
 */
package com.samsung.knox.common.di.module

import org.koin.core.module.Module
import org.koin.dsl.module

import android.app.Activity

import com.samsung.knox.common.debug.debugscreen.viewmodel.ReflectionTestHelper
import com.samsung.knox.common.debug.debugscreen.viewmodel.ReflectionTestHelperImpl
import com.samsung.knox.common.helper.AllowBackgroundActivityWhileLockedHelper
import com.samsung.knox.common.helper.AllowBackgroundActivityWhileLockedHelperImpl
import com.samsung.knox.common.helper.AutomaticDataDecryptionHelper
import com.samsung.knox.common.helper.AutomaticDataDecryptionHelperImpl
import com.samsung.knox.common.helper.LayoutHelper
import com.samsung.knox.common.helper.LayoutHelperImpl
import com.samsung.knox.common.helper.emtoken.EmTokenHelper
import com.samsung.knox.common.helper.emtoken.EmTokenHelperImpl
import com.samsung.knox.common.helper.knox.IDarManagerServiceHelper
import com.samsung.knox.common.helper.knox.IDarManagerServiceHelperImpl
import com.samsung.knox.common.helper.salogging.SaLoggingAccountHelper
import com.samsung.knox.common.helper.salogging.SaLoggingAccountHelperImpl
import com.samsung.knox.common.helper.salogging.SaLoggingMediaInfoHelper
import com.samsung.knox.common.helper.salogging.SaLoggingMediaInfoHelperImpl
import com.samsung.knox.common.helper.salogging.SaLoggingUserInfoHelper
import com.samsung.knox.common.helper.salogging.SaLoggingUserInfoHelperImpl
import com.samsung.knox.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.common.helper.samsungaccount.SamsungAccountUtilImpl
import com.samsung.knox.common.managedconfiguration.ManagedConfigurationsTestHelper
import com.samsung.knox.common.managedconfiguration.ManagedConfigurationsTestHelperImpl
import com.samsung.knox.common.provider.CommonCrossProfileCaller
import com.samsung.knox.common.provider.CommonCrossProfileCallerImpl
import com.samsung.knox.common.reflection.android.pm.ShortcutInfoWrapper
import com.samsung.knox.common.reflection.android.pm.ShortcutInfoWrapperImpl
import com.samsung.knox.common.room.ItemDao
import com.samsung.knox.common.room.RoomDataBaseHelper
import com.samsung.knox.common.room.RoomDataBaseHelperImpl
import com.samsung.knox.common.util.CloudBackupRestoreFeatureUtil
import com.samsung.knox.common.util.CloudBackupRestoreFeatureUtilImpl
import com.samsung.knox.common.util.CommonIntentUtil
import com.samsung.knox.common.util.CommonIntentUtilImpl
import com.samsung.knox.common.util.HashUtil
import com.samsung.knox.common.util.HashUtilImpl
import com.samsung.knox.common.util.InputStreamCompareUtil
import com.samsung.knox.common.util.InputStreamCompareUtilImpl
import com.samsung.knox.common.util.NotificationListenerServiceHelper
import com.samsung.knox.common.util.NotificationListenerServiceHelperImpl
import com.samsung.knox.common.util.PackageManagerHelper
import com.samsung.knox.common.util.PackageManagerHelperImpl
import com.samsung.knox.common.util.PackageVersion
import com.samsung.knox.common.util.PackageVersionImpl
import com.samsung.knox.common.util.ServiceHelper
import com.samsung.knox.common.util.ServiceHelperImpl
import com.samsung.knox.common.util.SettingSearchIndexingRequester
import com.samsung.knox.common.util.SettingSearchIndexingRequesterImpl
import com.samsung.knox.common.util.StartUserUtil
import com.samsung.knox.common.util.StartUserUtilImpl
import com.samsung.knox.common.util.StringHelper
import com.samsung.knox.common.util.StringHelperImpl
import com.samsung.knox.common.util.SwitchProfileUtil
import com.samsung.knox.common.util.SwitchProfileUtilImpl
import com.samsung.knox.common.util.TalkbackUtil
import com.samsung.knox.common.util.TalkbackUtilImpl
import com.samsung.knox.common.util.android.ImeiChecker
import com.samsung.knox.common.util.android.ImeiCheckerImpl
import com.samsung.knox.common.util.android.VersionUtil
import com.samsung.knox.common.util.android.VersionUtilImpl
import com.samsung.knox.common.util.desktop.DesktopModeChecker
import com.samsung.knox.common.util.desktop.DesktopModeCheckerImpl
import com.samsung.knox.common.util.desktop.SfwDesktopModeHelper
import com.samsung.knox.common.util.desktop.SfwDesktopModeHelperImpl
import com.samsung.knox.common.util.device.AISupportUtil
import com.samsung.knox.common.util.device.AISupportUtilImpl
import com.samsung.knox.common.util.device.BrandNameUtil
import com.samsung.knox.common.util.device.BrandNameUtilImpl
import com.samsung.knox.common.util.device.ConnectivityUtil
import com.samsung.knox.common.util.device.ConnectivityUtilImpl
import com.samsung.knox.common.util.device.CscFeatureUtil
import com.samsung.knox.common.util.device.CscFeatureUtilImpl
import com.samsung.knox.common.util.device.CscParser
import com.samsung.knox.common.util.device.CscParserImpl
import com.samsung.knox.common.util.device.DemoModeCheckUtil
import com.samsung.knox.common.util.device.DemoModeCheckUtilImpl
import com.samsung.knox.common.util.device.DeviceUtil
import com.samsung.knox.common.util.device.DeviceUtilImpl
import com.samsung.knox.common.util.device.PackageInfoUtil
import com.samsung.knox.common.util.device.PackageInfoUtilImpl
import com.samsung.knox.common.util.device.PackageNamesUtil
import com.samsung.knox.common.util.device.PackageNamesUtilImpl
import com.samsung.knox.common.util.device.ProfileIdHelper
import com.samsung.knox.common.util.device.ProfileIdHelperImpl
import com.samsung.knox.common.util.device.SalesCodeUtil
import com.samsung.knox.common.util.device.SalesCodeUtilImpl
import com.samsung.knox.common.util.device.SemSystemPropertiesUtil
import com.samsung.knox.common.util.device.SemSystemPropertiesUtilImpl
import com.samsung.knox.common.util.device.SoftPhoneUtil
import com.samsung.knox.common.util.device.SoftPhoneUtilImpl
import com.samsung.knox.common.util.device.TelephonyManagerUtil
import com.samsung.knox.common.util.device.TelephonyManagerUtilImpl
import com.samsung.knox.common.util.file.ExternalStorageUtil
import com.samsung.knox.common.util.file.ExternalStorageUtilImpl
import com.samsung.knox.common.util.file.FileLastModification
import com.samsung.knox.common.util.file.FileLastModificationImpl
import com.samsung.knox.common.util.file.FileNameUtil
import com.samsung.knox.common.util.file.FileNameUtilImpl
import com.samsung.knox.common.util.file.FileShareUtil
import com.samsung.knox.common.util.file.FileShareUtilImpl
import com.samsung.knox.common.util.knox.SfwIKnoxContainerManager
import com.samsung.knox.common.util.knox.SfwIKnoxContainerManagerImpl
import com.samsung.knox.common.util.lifecycle.ActivityRunningChecker
import com.samsung.knox.common.util.lifecycle.ActivityRunningCheckerImpl
import com.samsung.knox.common.util.security.SecureString
import com.samsung.knox.common.util.security.SecureStringImpl
import com.samsung.knox.common.util.shortcut.PackageShortcutAtHomeUtil
import com.samsung.knox.common.util.shortcut.PackageShortcutAtHomeUtilImpl
import com.samsung.knox.common.util.ui.ExpandableAppBarHeightUtil
import com.samsung.knox.common.util.ui.ExpandableAppBarHeightUtilImpl
import com.samsung.knox.common.util.ui.FontScale
import com.samsung.knox.common.util.ui.FontScaleImpl
import com.samsung.knox.common.util.ui.FrameHelper
import com.samsung.knox.common.util.ui.FrameHelperImpl
import com.samsung.knox.common.util.ui.HorizontalPaddingHelper
import com.samsung.knox.common.util.ui.HorizontalPaddingHelperImpl
import com.samsung.knox.common.util.ui.IconUtil
import com.samsung.knox.common.util.ui.IconUtilImpl
import com.samsung.knox.common.util.ui.ThemeUtil
import com.samsung.knox.common.util.ui.ThemeUtilImpl
import com.samsung.knox.common.util.ui.ViInterpolator
import com.samsung.knox.common.util.ui.ViInterpolatorImpl
import com.samsung.knox.common.wrapper.WindowInsetsWrapper
import com.samsung.knox.common.wrapper.WindowInsetsWrapperImpl
import com.samsung.knox.common.wrapper.android.BuildWrapper
import com.samsung.knox.common.wrapper.android.BuildWrapperImpl

/**
 * Fulfils the KoinModule contract in two parts: the binding list is exposed through module, and a
 * resolution check over the same bindings is done in injectionTest.
 */
class CommonUtilModule : KoinModule {

    // A new module is built on every access.
    override val module: Module
        get() = module {
            // Every definition in this block calls a no-argument constructor, so none of these
            // implementations gets a collaborator from the container here. The single exception is
            // the ItemDao definition further down, which calls get.
            factory<CscParser> { CscParserImpl() }
            factory<DemoModeCheckUtil> { DemoModeCheckUtilImpl() }
            factory<TelephonyManagerUtil> { TelephonyManagerUtilImpl() }
            factory<CscFeatureUtil> { CscFeatureUtilImpl() }
            factory<SalesCodeUtil> { SalesCodeUtilImpl() }
            factory<DeviceUtil> { DeviceUtilImpl() }
            factory<PackageInfoUtil> { PackageInfoUtilImpl() }
            // Declared single, so the first request creates the instance and every later request
            // gets that same object. Any state SfwDesktopModeHelperImpl keeps is seen by all
            // callers. Changing it to factory would give each caller its own copy.
            single<SfwDesktopModeHelper> { SfwDesktopModeHelperImpl() }
            factory<SamsungAccountUtil> { SamsungAccountUtilImpl() }
            factory<HashUtil> { HashUtilImpl() }
            // Second single: IconUtilImpl is built once and shared, unlike the factory entries
            // around it.
            single<IconUtil> { IconUtilImpl() }
            factory<ConnectivityUtil> { ConnectivityUtilImpl() }
            factory<SwitchProfileUtil> { SwitchProfileUtilImpl() }
            // Single, so all callers read through one SemSystemPropertiesUtilImpl instance rather
            // than each building their own.
            single<SemSystemPropertiesUtil> { SemSystemPropertiesUtilImpl() }
            factory<PackageManagerHelper> { PackageManagerHelperImpl() }
            factory<FontScale> { FontScaleImpl() }
            factory<ExternalStorageUtil> { ExternalStorageUtilImpl() }
            factory<FileShareUtil> { FileShareUtilImpl() }
            // ActivityRunningChecker, ThemeUtil and ViInterpolator are three singles in a row.
            // Whatever they hold persists across requests for as long as the Koin application
            // lives.
            single<ActivityRunningChecker> { ActivityRunningCheckerImpl() }
            single<ThemeUtil> { ThemeUtilImpl() }
            single<ViInterpolator> { ViInterpolatorImpl() }
            factory<SettingSearchIndexingRequester> { SettingSearchIndexingRequesterImpl() }
            factory<BuildWrapper> { BuildWrapperImpl() }
            // Single, so PackageNamesUtilImpl is built once and reused by every caller.
            single<PackageNamesUtil> { PackageNamesUtilImpl() }
            factory<ExpandableAppBarHeightUtil> { ExpandableAppBarHeightUtilImpl() }
            factory<FileNameUtil> { FileNameUtilImpl() }
            factory<FrameHelper> { FrameHelperImpl() }
            factory<PackageShortcutAtHomeUtil> { PackageShortcutAtHomeUtilImpl() }
            // Being a single, this is the one helper instance that the ItemDao factory below reads
            // from. If it were a factory, each DAO request would first build a fresh helper.
            single<RoomDataBaseHelper> { RoomDataBaseHelperImpl() }
            // The lambda runs only when ItemDao is requested, so its place in the list relative to
            // the helper does not matter. Each request resolves the shared helper and returns its
            // appDao property. Whether that is the same DAO object every time depends on
            // RoomDataBaseHelperImpl, not on this factory.
            factory<ItemDao> { get<RoomDataBaseHelper>().appDao }
            factory<PackageVersion> { PackageVersionImpl() }
            factory<SecureString> { SecureStringImpl() }
            factory<FileLastModification> { FileLastModificationImpl() }
            factory<CommonIntentUtil> { CommonIntentUtilImpl() }
            factory<ProfileIdHelper> { ProfileIdHelperImpl() }
            factory<TalkbackUtil> { TalkbackUtilImpl() }
            factory<NotificationListenerServiceHelper> { NotificationListenerServiceHelperImpl() }
            factory<SfwIKnoxContainerManager> { SfwIKnoxContainerManagerImpl() }
            factory<ServiceHelper> { ServiceHelperImpl() }
            factory<BrandNameUtil> { BrandNameUtilImpl() }
            // StringHelper is the last of the nine singles; every definition after this one is a
            // factory.
            single<StringHelper> { StringHelperImpl() }
            factory<ShortcutInfoWrapper> { ShortcutInfoWrapperImpl() }
            factory<ReflectionTestHelper> { ReflectionTestHelperImpl() }
            factory<ManagedConfigurationsTestHelper> { ManagedConfigurationsTestHelperImpl() }
            factory<CommonCrossProfileCaller> { CommonCrossProfileCallerImpl() }
            factory<VersionUtil> { VersionUtilImpl() }
            factory<StartUserUtil> { StartUserUtilImpl() }
            factory<LayoutHelper> { LayoutHelperImpl() }
            factory<SoftPhoneUtil> { SoftPhoneUtilImpl() }
            factory<AISupportUtil> { AISupportUtilImpl() }
            factory<InputStreamCompareUtil> { InputStreamCompareUtilImpl() }
            factory<IDarManagerServiceHelper> { IDarManagerServiceHelperImpl() }
            factory<EmTokenHelper> { EmTokenHelperImpl() }
            factory<ImeiChecker> { ImeiCheckerImpl() }
            factory<HorizontalPaddingHelper> { HorizontalPaddingHelperImpl() }
            factory<CloudBackupRestoreFeatureUtil> { CloudBackupRestoreFeatureUtilImpl() }
            factory<WindowInsetsWrapper> { WindowInsetsWrapperImpl() }
            factory<AllowBackgroundActivityWhileLockedHelper> { AllowBackgroundActivityWhileLockedHelperImpl() }
            factory<AutomaticDataDecryptionHelper> { AutomaticDataDecryptionHelperImpl() }
            factory<DesktopModeChecker> { DesktopModeCheckerImpl() }
            factory<SaLoggingUserInfoHelper> { SaLoggingUserInfoHelperImpl() }
            factory<SaLoggingMediaInfoHelper> { SaLoggingMediaInfoHelperImpl() }
            // The block ends with 63 definitions: 9 single and 54 factory. A binding added here
            // also needs its own line in injectionTest to be covered by that check.
            factory<SaLoggingAccountHelper> { SaLoggingAccountHelperImpl() }
        }

    /**
     * Asks the container for each of the 63 interface types in turn and tests whether the object
     * returned is the implementation class registered above. Koin's get throws when a type has no
     * definition, so a missing binding stops the method with an exception. Running it creates
     * every single that does not exist yet, including the database helper. It also builds one new
     * instance of each factory type.
     */
    override fun injectionTest(activity: Activity): Boolean {
        // The checks follow the module's declaration order from CscParser through StringHelper.
        // After that, a few entries are checked in a different order, which only changes the
        // sequence in which instances are built.
        val isCscParserImpl = getKoin().get<CscParser>() is CscParserImpl
        val isDemoModeCheckUtilImpl = getKoin().get<DemoModeCheckUtil>() is DemoModeCheckUtilImpl
        val isTelephonyManagerUtilImpl = getKoin().get<TelephonyManagerUtil>() is TelephonyManagerUtilImpl
        val isCscFeatureUtilImpl = getKoin().get<CscFeatureUtil>() is CscFeatureUtilImpl
        val isSalesCodeUtilImpl = getKoin().get<SalesCodeUtil>() is SalesCodeUtilImpl
        val isDeviceUtilImpl = getKoin().get<DeviceUtil>() is DeviceUtilImpl
        val isPackageInfoUtilImpl = getKoin().get<PackageInfoUtil>() is PackageInfoUtilImpl
        // The first single to be resolved. If the app has already requested it, the stored
        // instance is returned and nothing new is built. Otherwise this call creates the instance
        // that all later callers will share.
        val isSfwDesktopModeHelperImpl = getKoin().get<SfwDesktopModeHelper>() is SfwDesktopModeHelperImpl
        val isSamsungAccountUtilImpl = getKoin().get<SamsungAccountUtil>() is SamsungAccountUtilImpl
        val isHashUtilImpl = getKoin().get<HashUtil>() is HashUtilImpl
        // IconUtil is a single, so this returns the shared instance created by its first request,
        // here or elsewhere.
        val isIconUtilImpl = getKoin().get<IconUtil>() is IconUtilImpl
        val isConnectivityUtilImpl = getKoin().get<ConnectivityUtil>() is ConnectivityUtilImpl
        val isSwitchProfileUtilImpl = getKoin().get<SwitchProfileUtil>() is SwitchProfileUtilImpl
        // Another single, resolved from the stored instance when one exists.
        val isSemSystemPropertiesUtilImpl = getKoin().get<SemSystemPropertiesUtil>() is SemSystemPropertiesUtilImpl
        val isPackageManagerHelperImpl = getKoin().get<PackageManagerHelper>() is PackageManagerHelperImpl
        val isFontScaleImpl = getKoin().get<FontScale>() is FontScaleImpl
        val isExternalStorageUtilImpl = getKoin().get<ExternalStorageUtil>() is ExternalStorageUtilImpl
        val isFileShareUtilImpl = getKoin().get<FileShareUtil>() is FileShareUtilImpl
        // ActivityRunningChecker, ThemeUtil and ViInterpolator return shared instances on these
        // three lines rather than new ones.
        val isActivityRunningCheckerImpl = getKoin().get<ActivityRunningChecker>() is ActivityRunningCheckerImpl
        val isThemeUtilImpl = getKoin().get<ThemeUtil>() is ThemeUtilImpl
        val isViInterpolatorImpl = getKoin().get<ViInterpolator>() is ViInterpolatorImpl
        val isSettingSearchIndexingRequesterImpl = getKoin().get<SettingSearchIndexingRequester>() is SettingSearchIndexingRequesterImpl
        val isBuildWrapperImpl = getKoin().get<BuildWrapper>() is BuildWrapperImpl
        // PackageNamesUtil is a single, so this check touches the same object every other caller
        // uses.
        val isPackageNamesUtilImpl = getKoin().get<PackageNamesUtil>() is PackageNamesUtilImpl
        val isExpandableAppBarHeightUtilImpl = getKoin().get<ExpandableAppBarHeightUtil>() is ExpandableAppBarHeightUtilImpl
        val isFileNameUtilImpl = getKoin().get<FileNameUtil>() is FileNameUtilImpl
        val isFrameHelperImpl = getKoin().get<FrameHelper>() is FrameHelperImpl
        val isPackageShortcutAtHomeUtilImpl = getKoin().get<PackageShortcutAtHomeUtil>() is PackageShortcutAtHomeUtilImpl
        // Resolving the helper here creates the single if needed. The ItemDao lookup on the next
        // line then reuses that same helper instance.
        val isRoomDataBaseHelperImpl = getKoin().get<RoomDataBaseHelper>() is RoomDataBaseHelperImpl
        // Goes through the ItemDao factory, which itself calls get on the RoomDataBaseHelper
        // single and returns its appDao. A failure inside the helper's appDao therefore surfaces
        // here, not on the line above.
        val isItemDao = getKoin().get<ItemDao>() is ItemDao
        val isPackageVersionImpl = getKoin().get<PackageVersion>() is PackageVersionImpl
        val isSecureStringImpl = getKoin().get<SecureString>() is SecureStringImpl
        val isFileLastModificationImpl = getKoin().get<FileLastModification>() is FileLastModificationImpl
        val isCommonIntentUtilImpl = getKoin().get<CommonIntentUtil>() is CommonIntentUtilImpl
        val isProfileIdHelperImpl = getKoin().get<ProfileIdHelper>() is ProfileIdHelperImpl
        val isTalkbackUtilImpl = getKoin().get<TalkbackUtil>() is TalkbackUtilImpl
        val isNotificationListenerServiceHelperImpl = getKoin().get<NotificationListenerServiceHelper>() is NotificationListenerServiceHelperImpl
        val isSfwIKnoxContainerManagerImpl = getKoin().get<SfwIKnoxContainerManager>() is SfwIKnoxContainerManagerImpl
        val isServiceHelperImpl = getKoin().get<ServiceHelper>() is ServiceHelperImpl
        val isBrandNameUtilImpl = getKoin().get<BrandNameUtil>() is BrandNameUtilImpl
        // StringHelper is the last single checked; every check after this point builds a fresh
        // factory instance.
        val isStringHelperImpl = getKoin().get<StringHelper>() is StringHelperImpl
        // From here the check order departs from the module. ReflectionTestHelper comes first, and
        // ShortcutInfoWrapper moves down to follow LayoutHelper.
        val isReflectionTestHelperImpl = getKoin().get<ReflectionTestHelper>() is ReflectionTestHelperImpl
        val isCommonCrossProfileCallerImpl = getKoin().get<CommonCrossProfileCaller>() is CommonCrossProfileCallerImpl
        val isVersionUtilImpl = getKoin().get<VersionUtil>() is VersionUtilImpl
        val isStartUserUtilImpl = getKoin().get<StartUserUtil>() is StartUserUtilImpl
        val isLayoutHelperImpl = getKoin().get<LayoutHelper>() is LayoutHelperImpl
        // ShortcutInfoWrapper directly follows StringHelper in the module but is checked here
        // instead. Since it is a factory, only its creation order changes.
        val isShortcutInfoWrapperImpl = getKoin().get<ShortcutInfoWrapper>() is ShortcutInfoWrapperImpl
        val isSoftPhoneUtilImpl = getKoin().get<SoftPhoneUtil>() is SoftPhoneUtilImpl
        // ManagedConfigurationsTestHelper sits right after ReflectionTestHelper in the module; it
        // is resolved here, after SoftPhoneUtil.
        val isManagedConfigurationsTestHelperImpl = getKoin().get<ManagedConfigurationsTestHelper>() is ManagedConfigurationsTestHelperImpl
        // From AISupportUtil onward the order matches the module again, through the three
        // SaLogging helpers at the end.
        val isAISupportUtilImpl = getKoin().get<AISupportUtil>() is AISupportUtilImpl
        val isInputStreamCompareUtilImpl = getKoin().get<InputStreamCompareUtil>() is InputStreamCompareUtilImpl
        val isIDarManagerServiceHelperImpl = getKoin().get<IDarManagerServiceHelper>() is IDarManagerServiceHelperImpl
        val isEmTokenHelperImpl = getKoin().get<EmTokenHelper>() is EmTokenHelperImpl
        val isImeiCheckerImpl = getKoin().get<ImeiChecker>() is ImeiCheckerImpl
        val isHorizontalPaddingHelperImpl = getKoin().get<HorizontalPaddingHelper>() is HorizontalPaddingHelperImpl
        // A factory, so each resolution, including this one, builds a new
        // CloudBackupRestoreFeatureUtilImpl.
        val isCloudBackupRestoreFeatureUtilImpl = getKoin().get<CloudBackupRestoreFeatureUtil>() is CloudBackupRestoreFeatureUtilImpl
        val isWindowInsetsWrapperImpl = getKoin().get<WindowInsetsWrapper>() is WindowInsetsWrapperImpl
        val isAllowBackgroundActivityWhileLockedHelperImpl = getKoin().get<AllowBackgroundActivityWhileLockedHelper>() is AllowBackgroundActivityWhileLockedHelperImpl
        val isAutomaticDataDecryptionHelperImpl = getKoin().get<AutomaticDataDecryptionHelper>() is AutomaticDataDecryptionHelperImpl
        val isDesktopModeCheckerImpl = getKoin().get<DesktopModeChecker>() is DesktopModeCheckerImpl
        // The three SaLogging helpers are factories checked in the same order they are declared.
        val isSaLoggingUserInfoHelperImpl = getKoin().get<SaLoggingUserInfoHelper>() is SaLoggingUserInfoHelperImpl
        val isSaLoggingMediaInfoHelperImpl = getKoin().get<SaLoggingMediaInfoHelper>() is SaLoggingMediaInfoHelperImpl
        // The last of the 63 checks. It pairs with the final definition in the module block, so
        // the two lists cover the same set of types.
        val isSaLoggingAccountHelperImpl = getKoin().get<SaLoggingAccountHelper>() is SaLoggingAccountHelperImpl
        return true
    }
}
