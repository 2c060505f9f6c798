package com.samsung.knox.securefolder.di.module

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.wrapper.SeMobileServiceSessionFactoryWrapper
import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.SfwSemFingerprintManager
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.FloatingFeatureWrapper
import com.samsung.knox.securefolder.common.wrapper.android.NotificationManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.RankingMapWrapper
import com.samsung.knox.securefolder.common.wrapper.android.RankingWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemClipboardManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemDesktopModeManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemSystemPropertiesWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAutoFillServiceWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentProviderWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentResolverWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwDefaultTouchRecepientWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwIRCPInterfaceWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwKeyguardManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwLockPatternViewWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwTrustManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.launcher.model.ActivityInfoWrapper
import com.samsung.knox.securefolder.launcher.util.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapper
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.Module

/**
 * Collects the wrapper definitions into the Koin module it is handed. No lambda here calls get(),
 * so no definition depends on another. Their order has no effect on resolution and no cycle can
 * form between them.
 */
internal object WrapperModuleGetModule1 : Function1<Module, Unit>{
  /**
   * Only registers definitions and builds nothing itself. Even the singles below are constructed
   * later, when first requested.
   */
  override fun invoke(module: Module) {
    // A single built lazily on first request and then shared by every caller in the same Koin
    // container. Any state UserHandleWrapper keeps is therefore seen by all of them. Turning this
    // into a factory would give each injection point its own copy.
    val userHandleWrapper: BeanDefinition<UserHandleWrapper> = module.single(createdAtStart = false) {
        var closure : UserHandleWrapper = UserHandleWrapper()
        return@single closure as UserHandleWrapper
      
    }
    
    // Also a lazy single, so two injections of SfwAmWrapper return the same object.
    val sfwAmWrapper: BeanDefinition<SfwAmWrapper> = module.single(createdAtStart = false) {
        var closure : SfwAmWrapper = SfwAmWrapper()
        return@single closure as SfwAmWrapper
      
    }
    
    // A lazy single, so every SfwPpmWrapper consumer shares one instance for the container's
    // lifetime.
    val sfwPpmWrapper: BeanDefinition<SfwPpmWrapper> = module.single(createdAtStart = false) {
        var closure : SfwPpmWrapper = SfwPpmWrapper()
        return@single closure as SfwPpmWrapper
      
    }
    
    // A lazy single: one shared SfwUserManagerWrapper per container.
    val sfwUserManagerWrapper: BeanDefinition<SfwUserManagerWrapper> = module.single(createdAtStart = false) {
        var closure : SfwUserManagerWrapper = SfwUserManagerWrapper()
        return@single closure as SfwUserManagerWrapper
      
    }
    
    // A lazy single: one shared SfwUserInfoWrapper per container.
    val sfwUserInfoWrapper: BeanDefinition<SfwUserInfoWrapper> = module.single(createdAtStart = false) {
        var closure : SfwUserInfoWrapper = SfwUserInfoWrapper()
        return@single closure as SfwUserInfoWrapper
      
    }
    
    // A factory, so each resolution constructs a fresh SemLockPatternUtils and nothing carries
    // over between callers. It is the one platform widget class here registered directly rather
    // than through a wrapper.
    val semLockPatternUtils: BeanDefinition<SemLockPatternUtils> = module.factory {
        var closure : SemLockPatternUtils = SemLockPatternUtils()
        return@factory closure as SemLockPatternUtils
      
    }
    
    // The last single in this module. Every definition after this one is a factory.
    val semSystemPropertiesWrapper: BeanDefinition<SemSystemPropertiesWrapper> = module.single(createdAtStart = false) {
        var closure : SemSystemPropertiesWrapper = SemSystemPropertiesWrapper()
        return@single closure as SemSystemPropertiesWrapper
      
    }
    
    // From here on each definition is a factory: every get or inject runs the constructor again.
    // Two injections of SfwPmWrapper, for example, give two distinct objects, while two of
    // SfwAmWrapper give one. Callers must not expect state set on one of these instances to be
    // visible through another.
    val seMobileServiceSessionFactoryWrapper: BeanDefinition<SeMobileServiceSessionFactoryWrapper> = module.factory {
        var closure : SeMobileServiceSessionFactoryWrapper = SeMobileServiceSessionFactoryWrapper()
        return@factory closure as SeMobileServiceSessionFactoryWrapper
      
    }
    
    // Construction runs once per resolution, so a class that becomes costly to build is paid for
    // at each injection point.
    val sfwKnoxContainerManager: BeanDefinition<SfwKnoxContainerManager> = module.factory {
        var closure : SfwKnoxContainerManager = SfwKnoxContainerManager()
        return@factory closure as SfwKnoxContainerManager
      
    }
    
    val sfwPmWrapper: BeanDefinition<SfwPmWrapper> = module.factory {
        var closure : SfwPmWrapper = SfwPmWrapper()
        return@factory closure as SfwPmWrapper
      
    }
    
    val sfwSettingsWrapper: BeanDefinition<SfwSettingsWrapper> = module.factory {
        var closure : SfwSettingsWrapper = SfwSettingsWrapper()
        return@factory closure as SfwSettingsWrapper
      
    }
    
    val enterpriseKnoxManagerWrapper: BeanDefinition<EnterpriseKnoxManagerWrapper> = module.factory {
        var closure : EnterpriseKnoxManagerWrapper = EnterpriseKnoxManagerWrapper()
        return@factory closure as EnterpriseKnoxManagerWrapper
      
    }
    
    val sfwSemRCMWrapper: BeanDefinition<SfwSemRCMWrapper> = module.factory {
        var closure : SfwSemRCMWrapper = SfwSemRCMWrapper()
        return@factory closure as SfwSemRCMWrapper
      
    }
    
    val sfwTrustManagerWrapper: BeanDefinition<SfwTrustManagerWrapper> = module.factory {
        var closure : SfwTrustManagerWrapper = SfwTrustManagerWrapper()
        return@factory closure as SfwTrustManagerWrapper
      
    }
    
    val sfwUmWrapper: BeanDefinition<SfwUmWrapper> = module.factory {
        var closure : SfwUmWrapper = SfwUmWrapper()
        return@factory closure as SfwUmWrapper
      
    }
    
    // A factory like the rest, so this lock pattern wrapper is not shared the way the singles
    // above are.
    val sfwLockPatternUtilsWrapper: BeanDefinition<SfwLockPatternUtilsWrapper> = module.factory {
        var closure : SfwLockPatternUtilsWrapper = SfwLockPatternUtilsWrapper()
        return@factory closure as SfwLockPatternUtilsWrapper
      
    }
    
    val sfwContentProviderWrapper: BeanDefinition<SfwContentProviderWrapper> = module.factory {
        var closure : SfwContentProviderWrapper = SfwContentProviderWrapper()
        return@factory closure as SfwContentProviderWrapper
      
    }
    
    val floatingFeatureWrapper: BeanDefinition<FloatingFeatureWrapper> = module.factory {
        var closure : FloatingFeatureWrapper = FloatingFeatureWrapper()
        return@factory closure as FloatingFeatureWrapper
      
    }
    
    val sfwEnterpriseDeviceManager: BeanDefinition<SfwEnterpriseDeviceManager> = module.factory {
        var closure : SfwEnterpriseDeviceManager = SfwEnterpriseDeviceManager()
        return@factory closure as SfwEnterpriseDeviceManager
      
    }
    
    val sfwContentResolverWrapper: BeanDefinition<SfwContentResolverWrapper> = module.factory {
        var closure : SfwContentResolverWrapper = SfwContentResolverWrapper()
        return@factory closure as SfwContentResolverWrapper
      
    }
    
    val sfwKeyguardManagerWrapper: BeanDefinition<SfwKeyguardManagerWrapper> = module.factory {
        var closure : SfwKeyguardManagerWrapper = SfwKeyguardManagerWrapper()
        return@factory closure as SfwKeyguardManagerWrapper
      
    }
    
    val semDesktopModeManagerWrapper: BeanDefinition<SemDesktopModeManagerWrapper> = module.factory {
        var closure : SemDesktopModeManagerWrapper = SemDesktopModeManagerWrapper()
        return@factory closure as SemDesktopModeManagerWrapper
      
    }
    
    val semClipboardManagerWrapper: BeanDefinition<SemClipboardManagerWrapper> = module.factory {
        var closure : SemClipboardManagerWrapper = SemClipboardManagerWrapper()
        return@factory closure as SemClipboardManagerWrapper
      
    }
    
    val sfwAutoFillServiceWrapper: BeanDefinition<SfwAutoFillServiceWrapper> = module.factory {
        var closure : SfwAutoFillServiceWrapper = SfwAutoFillServiceWrapper()
        return@factory closure as SfwAutoFillServiceWrapper
      
    }
    
    val sfwEnvironmentWrapper: BeanDefinition<SfwEnvironmentWrapper> = module.factory {
        var closure : SfwEnvironmentWrapper = SfwEnvironmentWrapper()
        return@factory closure as SfwEnvironmentWrapper
      
    }
    
    // The view wrapper is a factory, so each screen that injects it gets its own instance.
    val sfwLockPatternViewWrapper: BeanDefinition<SfwLockPatternViewWrapper> = module.factory {
        var closure : SfwLockPatternViewWrapper = SfwLockPatternViewWrapper()
        return@factory closure as SfwLockPatternViewWrapper
      
    }
    
    val sfwDefaultTouchRecepientWrapper: BeanDefinition<SfwDefaultTouchRecepientWrapper> = module.factory {
        var closure : SfwDefaultTouchRecepientWrapper = SfwDefaultTouchRecepientWrapper()
        return@factory closure as SfwDefaultTouchRecepientWrapper
      
    }
    
    val notificationManagerWrapper: BeanDefinition<NotificationManagerWrapper> = module.factory {
        var closure : NotificationManagerWrapper = NotificationManagerWrapper()
        return@factory closure as NotificationManagerWrapper
      
    }
    
    val configurationWrapper: BeanDefinition<ConfigurationWrapper> = module.factory {
        var closure : ConfigurationWrapper = ConfigurationWrapper()
        return@factory closure as ConfigurationWrapper
      
    }
    
    val windowManagerWrapper: BeanDefinition<WindowManagerWrapper> = module.factory {
        var closure : WindowManagerWrapper = WindowManagerWrapper()
        return@factory closure as WindowManagerWrapper
      
    }
    
    val sfwIRCPInterfaceWrapper: BeanDefinition<SfwIRCPInterfaceWrapper> = module.factory {
        var closure : SfwIRCPInterfaceWrapper = SfwIRCPInterfaceWrapper()
        return@factory closure as SfwIRCPInterfaceWrapper
      
    }
    
    val sfwPackageManagerWrapper: BeanDefinition<SfwPackageManagerWrapper> = module.factory {
        var closure : SfwPackageManagerWrapper = SfwPackageManagerWrapper()
        return@factory closure as SfwPackageManagerWrapper
      
    }
    
    // ActivityInfoWrapper is built with no arguments. Callers that need it tied to a specific
    // activity get an unattached instance from Koin.
    val activityInfoWrapper: BeanDefinition<ActivityInfoWrapper> = module.factory {
        var closure : ActivityInfoWrapper = ActivityInfoWrapper()
        return@factory closure as ActivityInfoWrapper
      
    }
    
    val launcherAppsWrapper: BeanDefinition<LauncherAppsWrapper> = module.factory {
        var closure : LauncherAppsWrapper = LauncherAppsWrapper()
        return@factory closure as LauncherAppsWrapper
      
    }
    
    val desktopModeWrapper: BeanDefinition<DesktopModeWrapper> = module.factory {
        var closure : DesktopModeWrapper = DesktopModeWrapper()
        return@factory closure as DesktopModeWrapper
      
    }
    
    val sfwSemFingerprintManager: BeanDefinition<SfwSemFingerprintManager> = module.factory {
        var closure : SfwSemFingerprintManager = SfwSemFingerprintManager()
        return@factory closure as SfwSemFingerprintManager
      
    }
    
    val displayMetricsWrapper: BeanDefinition<DisplayMetricsWrapper> = module.factory {
        var closure : DisplayMetricsWrapper = DisplayMetricsWrapper()
        return@factory closure as DisplayMetricsWrapper
      
    }
    
    // RankingMapWrapper and RankingWrapper are separate factories, so each is resolved on its own.
    // Neither one supplies the other.
    val rankingMapWrapper: BeanDefinition<RankingMapWrapper> = module.factory {
        var closure : RankingMapWrapper = RankingMapWrapper()
        return@factory closure as RankingMapWrapper
      
    }
    
    val rankingWrapper: BeanDefinition<RankingWrapper> = module.factory {
        var closure : RankingWrapper = RankingWrapper()
        return@factory closure as RankingWrapper
      
    }
  }
}
