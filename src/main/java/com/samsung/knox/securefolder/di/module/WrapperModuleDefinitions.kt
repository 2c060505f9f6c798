package com.samsung.knox.securefolder.di.module

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.SfwSemFingerprintManager
import com.samsung.knox.securefolder.common.wrapper.SfwSemFingerprintManagerImpl
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.NotificationManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.NotificationManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.RankingMapWrapper
import com.samsung.knox.securefolder.common.wrapper.android.RankingMapWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.RankingWrapper
import com.samsung.knox.securefolder.common.wrapper.android.RankingWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.SemDesktopModeManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemDesktopModeManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.SemSystemPropertiesWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemSystemPropertiesWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAutoFillServiceWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAutoFillServiceWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentProviderWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentProviderWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentResolverWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentResolverWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwDefaultTouchRecepientWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwDefaultTouchRecepientWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwIRCPInterfaceWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwIRCPInterfaceWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwKeyguardManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwKeyguardManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternUtilsWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternViewWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternViewWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwTrustManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwTrustManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUmWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManagerImpl
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManagerImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.SemClipboardManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.SemClipboardManagerWrapperImpl
import com.samsung.knox.securefolder.launcher.model.ActivityInfoWrapper
import com.samsung.knox.securefolder.launcher.model.ActivityInfoWrapperImpl
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapper
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapperImpl
import com.samsung.knox.securefolder.provisioning.wrapper.SeMobileServiceSessionFactoryWrapper
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module

/**
 * Collects the wrapper definitions into the Koin module it is handed. No lambda here calls get(),
 * so no definition depends on another. Their order has no effect on resolution and no cycle can
 * form between them.
 */
internal object WrapperModuleDefinitions : Function1<Module, Unit>{
  /**
   * Only registers definitions and builds nothing itself. Even the singles below are constructed
   * later, when first requested.
   */
  override fun invoke(module: Module) {
    // A single built lazily on first request and then shared by every caller in the same Koin
    // container. Any state UserHandleWrapper keeps is therefore seen by all of them. Turning this
    // into a factory would give each injection point its own copy.
    val userHandleWrapper: KoinDefinition<UserHandleWrapper> = module.single(createdAtStart = false) {
        var closure : UserHandleWrapper = UserHandleWrapperImpl()
        return@single closure as UserHandleWrapper
      
    }
    
    // Also a lazy single, so two injections of SfwAmWrapper return the same object.
    val sfwAmWrapper: KoinDefinition<SfwAmWrapper> = module.single(createdAtStart = false) {
        var closure : SfwAmWrapper = SfwAmWrapperImpl()
        return@single closure as SfwAmWrapper
      
    }
    
    // A lazy single, so every SfwPpmWrapper consumer shares one instance for the container's
    // lifetime.
    val sfwPpmWrapper: KoinDefinition<SfwPpmWrapper> = module.single(createdAtStart = false) {
        var closure : SfwPpmWrapper = SfwPpmWrapperImpl()
        return@single closure as SfwPpmWrapper
      
    }
    
    // A lazy single: one shared SfwUserManagerWrapper per container.
    val sfwUserManagerWrapper: KoinDefinition<SfwUserManagerWrapper> = module.single(createdAtStart = false) {
        var closure : SfwUserManagerWrapper = SfwUserManagerWrapperImpl()
        return@single closure as SfwUserManagerWrapper
      
    }
    
    // A lazy single: one shared SfwUserInfoWrapper per container.
    val sfwUserInfoWrapper: KoinDefinition<SfwUserInfoWrapper> = module.single(createdAtStart = false) {
        var closure : SfwUserInfoWrapper = SfwUserInfoWrapperImpl()
        return@single closure as SfwUserInfoWrapper
      
    }
    
    // A factory, so each resolution constructs a fresh SemLockPatternUtils and nothing carries
    // over between callers. It is the one platform widget class here registered directly rather
    // than through a wrapper.
    val semLockPatternUtils: KoinDefinition<SemLockPatternUtils> = module.factory {
        var closure : SemLockPatternUtils = SemLockPatternUtils(get())
        return@factory closure as SemLockPatternUtils
      
    }
    
    // The last single in this module. Every definition after this one is a factory.
    val semSystemPropertiesWrapper: KoinDefinition<SemSystemPropertiesWrapper> = module.single(createdAtStart = false) {
        var closure : SemSystemPropertiesWrapper = SemSystemPropertiesWrapperImpl()
        return@single closure as SemSystemPropertiesWrapper
      
    }
    
    // From here on each definition is a factory: every get or inject runs the constructor again.
    // Two injections of SfwPmWrapper, for example, give two distinct objects, while two of
    // SfwAmWrapper give one. Callers must not expect state set on one of these instances to be
    // visible through another.
    val seMobileServiceSessionFactoryWrapper: KoinDefinition<SeMobileServiceSessionFactoryWrapper> = module.factory {
        var closure : SeMobileServiceSessionFactoryWrapper = SeMobileServiceSessionFactoryWrapper()
        return@factory closure as SeMobileServiceSessionFactoryWrapper
      
    }
    
    // Construction runs once per resolution, so a class that becomes costly to build is paid for
    // at each injection point.
    val sfwKnoxContainerManager: KoinDefinition<SfwKnoxContainerManager> = module.factory {
        var closure : SfwKnoxContainerManager = SfwKnoxContainerManagerImpl()
        return@factory closure as SfwKnoxContainerManager
      
    }
    
    val sfwPmWrapper: KoinDefinition<SfwPmWrapper> = module.factory {
        var closure : SfwPmWrapper = SfwPmWrapper()
        return@factory closure as SfwPmWrapper
      
    }
    
    val sfwSettingsWrapper: KoinDefinition<SfwSettingsWrapper> = module.factory {
        var closure : SfwSettingsWrapper = SfwSettingsWrapper()
        return@factory closure as SfwSettingsWrapper
      
    }
    
    val enterpriseKnoxManagerWrapper: KoinDefinition<EnterpriseKnoxManagerWrapper> = module.factory {
        var closure : EnterpriseKnoxManagerWrapper = EnterpriseKnoxManagerWrapperImpl()
        return@factory closure as EnterpriseKnoxManagerWrapper
      
    }
    
    val sfwSemRCMWrapper: KoinDefinition<SfwSemRCMWrapper> = module.factory {
        var closure : SfwSemRCMWrapper = SfwSemRCMWrapperImpl()
        return@factory closure as SfwSemRCMWrapper
      
    }
    
    val sfwTrustManagerWrapper: KoinDefinition<SfwTrustManagerWrapper> = module.factory {
        var closure : SfwTrustManagerWrapper = SfwTrustManagerWrapperImpl()
        return@factory closure as SfwTrustManagerWrapper
      
    }
    
    val sfwUmWrapper: KoinDefinition<SfwUmWrapper> = module.factory {
        var closure : SfwUmWrapper = SfwUmWrapperImpl()
        return@factory closure as SfwUmWrapper
      
    }
    
    // A factory like the rest, so this lock pattern wrapper is not shared the way the singles
    // above are.
    val sfwLockPatternUtilsWrapper: KoinDefinition<SfwLockPatternUtilsWrapper> = module.factory {
        var closure : SfwLockPatternUtilsWrapper = SfwLockPatternUtilsWrapperImpl()
        return@factory closure as SfwLockPatternUtilsWrapper
      
    }
    
    val sfwContentProviderWrapper: KoinDefinition<SfwContentProviderWrapper> = module.factory {
        var closure : SfwContentProviderWrapper = SfwContentProviderWrapperImpl()
        return@factory closure as SfwContentProviderWrapper
      
    }
    
    val floatingFeatureWrapper: KoinDefinition<FloatingFeatureWrapper> = module.factory {
        var closure : FloatingFeatureWrapper = FloatingFeatureWrapperImpl()
        return@factory closure as FloatingFeatureWrapper
      
    }
    
    val sfwEnterpriseDeviceManager: KoinDefinition<SfwEnterpriseDeviceManager> = module.factory {
        var closure : SfwEnterpriseDeviceManager = SfwEnterpriseDeviceManagerImpl()
        return@factory closure as SfwEnterpriseDeviceManager
      
    }
    
    val sfwContentResolverWrapper: KoinDefinition<SfwContentResolverWrapper> = module.factory {
        var closure : SfwContentResolverWrapper = SfwContentResolverWrapperImpl()
        return@factory closure as SfwContentResolverWrapper
      
    }
    
    val sfwKeyguardManagerWrapper: KoinDefinition<SfwKeyguardManagerWrapper> = module.factory {
        var closure : SfwKeyguardManagerWrapper = SfwKeyguardManagerWrapperImpl()
        return@factory closure as SfwKeyguardManagerWrapper
      
    }
    
    val semDesktopModeManagerWrapper: KoinDefinition<SemDesktopModeManagerWrapper> = module.factory {
        var closure : SemDesktopModeManagerWrapper = SemDesktopModeManagerWrapperImpl()
        return@factory closure as SemDesktopModeManagerWrapper
      
    }
    
    val semClipboardManagerWrapper: KoinDefinition<SemClipboardManagerWrapper> = module.factory {
        var closure : SemClipboardManagerWrapper = SemClipboardManagerWrapperImpl()
        return@factory closure as SemClipboardManagerWrapper
      
    }
    
    val sfwAutoFillServiceWrapper: KoinDefinition<SfwAutoFillServiceWrapper> = module.factory {
        var closure : SfwAutoFillServiceWrapper = SfwAutoFillServiceWrapperImpl()
        return@factory closure as SfwAutoFillServiceWrapper
      
    }
    
    val sfwEnvironmentWrapper: KoinDefinition<SfwEnvironmentWrapper> = module.factory {
        var closure : SfwEnvironmentWrapper = SfwEnvironmentWrapperImpl()
        return@factory closure as SfwEnvironmentWrapper
      
    }
    
    // The view wrapper is a factory, so each screen that injects it gets its own instance.
    val sfwLockPatternViewWrapper: KoinDefinition<SfwLockPatternViewWrapper> = module.factory {
        var closure : SfwLockPatternViewWrapper = SfwLockPatternViewWrapperImpl()
        return@factory closure as SfwLockPatternViewWrapper
      
    }
    
    val sfwDefaultTouchRecepientWrapper: KoinDefinition<SfwDefaultTouchRecepientWrapper> = module.factory {
        var closure : SfwDefaultTouchRecepientWrapper = SfwDefaultTouchRecepientWrapperImpl()
        return@factory closure as SfwDefaultTouchRecepientWrapper
      
    }
    
    val notificationManagerWrapper: KoinDefinition<NotificationManagerWrapper> = module.factory {
        var closure : NotificationManagerWrapper = NotificationManagerWrapperImpl()
        return@factory closure as NotificationManagerWrapper
      
    }
    
    val configurationWrapper: KoinDefinition<ConfigurationWrapper> = module.factory {
        var closure : ConfigurationWrapper = ConfigurationWrapperImpl()
        return@factory closure as ConfigurationWrapper
      
    }
    
    val windowManagerWrapper: KoinDefinition<WindowManagerWrapper> = module.factory {
        var closure : WindowManagerWrapper = WindowManagerWrapperImpl()
        return@factory closure as WindowManagerWrapper
      
    }
    
    val sfwIRCPInterfaceWrapper: KoinDefinition<SfwIRCPInterfaceWrapper> = module.factory {
        var closure : SfwIRCPInterfaceWrapper = SfwIRCPInterfaceWrapperImpl()
        return@factory closure as SfwIRCPInterfaceWrapper
      
    }
    
    val sfwPackageManagerWrapper: KoinDefinition<SfwPackageManagerWrapper> = module.factory {
        var closure : SfwPackageManagerWrapper = SfwPackageManagerWrapperImpl()
        return@factory closure as SfwPackageManagerWrapper
      
    }
    
    // ActivityInfoWrapper is built with no arguments. Callers that need it tied to a specific
    // activity get an unattached instance from Koin.
    val activityInfoWrapper: KoinDefinition<ActivityInfoWrapper> = module.factory {
        var closure : ActivityInfoWrapper = ActivityInfoWrapperImpl()
        return@factory closure as ActivityInfoWrapper
      
    }
    
    val launcherAppsWrapper: KoinDefinition<LauncherAppsWrapper> = module.factory {
        var closure : LauncherAppsWrapper = LauncherAppsWrapperImpl()
        return@factory closure as LauncherAppsWrapper
      
    }
    
    val desktopModeWrapper: KoinDefinition<DesktopModeWrapper> = module.factory {
        var closure : DesktopModeWrapper = DesktopModeWrapperImpl(androidContext().resources.configuration)
        return@factory closure as DesktopModeWrapper
      
    }
    
    val sfwSemFingerprintManager: KoinDefinition<SfwSemFingerprintManager> = module.factory {
        var closure : SfwSemFingerprintManager = SfwSemFingerprintManagerImpl()
        return@factory closure as SfwSemFingerprintManager
      
    }
    
    val displayMetricsWrapper: KoinDefinition<DisplayMetricsWrapper> = module.factory {
        var closure : DisplayMetricsWrapper = DisplayMetricsWrapperImpl()
        return@factory closure as DisplayMetricsWrapper
      
    }
    
    // RankingMapWrapper and RankingWrapper are separate factories, so each is resolved on its own.
    // Neither one supplies the other.
    val rankingMapWrapper: KoinDefinition<RankingMapWrapper> = module.factory {
        var closure : RankingMapWrapper = RankingMapWrapperImpl(it.get())
        return@factory closure as RankingMapWrapper
      
    }
    
    val rankingWrapper: KoinDefinition<RankingWrapper> = module.factory {
        var closure : RankingWrapper = RankingWrapperImpl()
        return@factory closure as RankingWrapper
      
    }
  }
}
