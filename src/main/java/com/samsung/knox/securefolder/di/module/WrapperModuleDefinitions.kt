/*
 * Registers the app's wrapper objects with a Koin module so other code can get them by type
 * instead of building platform, Knox and Samsung helpers itself. Koin passes a module to invoke,
 * and each statement adds one definition to it. Six are lazy singletons shared by every caller;
 * the rest are factories that build a new instance on every request. Nothing is built while this
 * runs, only when something resolves the type. Three definitions need input: SemLockPatternUtils
 * resolves its argument from the container, the desktop-mode wrapper reads the Android context's
 * configuration, and the ranking-map wrapper takes a caller-supplied parameter.
 */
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
 * Implementing Function1<Module, Unit> lets this object be passed where a module-building function
 * is expected, and be called as WrapperModuleDefinitions(module).
 */
internal object WrapperModuleDefinitions : Function1<Module, Unit>{
  /**
   * The order of the statements does not matter for resolution, because Koin finds a definition by
   * type when an instance is requested, not while definitions are being declared.
   */
  override fun invoke(module: Module) {
    // The declared KoinDefinition<UserHandleWrapper> type fixes the definition's type parameter.
    // The instance is therefore registered under the interface, and a lookup for
    // UserHandleWrapperImpl itself would not find it. createdAtStart = false keeps this singleton
    // lazy: it is built on the first get, and that same object is returned on every later get.
    val userHandleWrapper: KoinDefinition<UserHandleWrapper> = module.single(createdAtStart = false) {
        UserHandleWrapperImpl()
    }
    
    // Like the user-handle wrapper, this entry and the next three are lazy singletons, so any
    // state held inside them is shared by every class that injects them.
    val sfwAmWrapper: KoinDefinition<SfwAmWrapper> = module.single(createdAtStart = false) {
        SfwAmWrapperImpl()
    }
    
    val sfwPpmWrapper: KoinDefinition<SfwPpmWrapper> = module.single(createdAtStart = false) {
        SfwPpmWrapperImpl()
    }
    
    val sfwUserManagerWrapper: KoinDefinition<SfwUserManagerWrapper> = module.single(createdAtStart = false) {
        SfwUserManagerWrapperImpl()
    }
    
    val sfwUserInfoWrapper: KoinDefinition<SfwUserInfoWrapper> = module.single(createdAtStart = false) {
        SfwUserInfoWrapperImpl()
    }
    
    // factory gives each request its own SemLockPatternUtils. get() resolves the constructor
    // argument from the container by the parameter's type. If no definition for that type is
    // registered, resolution throws when this factory runs, not when the module is loaded.
    val semLockPatternUtils: KoinDefinition<SemLockPatternUtils> = module.factory {
        SemLockPatternUtils(get())
    }
    
    // This is the last singleton; every definition below is a factory.
    val semSystemPropertiesWrapper: KoinDefinition<SemSystemPropertiesWrapper> = module.single(createdAtStart = false) {
        SemSystemPropertiesWrapperImpl()
    }
    
    // No separate interface is used here, so this is registered under its concrete class and
    // callers must request SeMobileServiceSessionFactoryWrapper itself. SfwPmWrapper and
    // SfwSettingsWrapper below follow the same pattern.
    val seMobileServiceSessionFactoryWrapper: KoinDefinition<SeMobileServiceSessionFactoryWrapper> = module.factory {
        SeMobileServiceSessionFactoryWrapper()
    }
    
    // With factory scope, two classes that inject this type receive different instances, so
    // nothing stored in one is visible through the other.
    val sfwKnoxContainerManager: KoinDefinition<SfwKnoxContainerManager> = module.factory {
        SfwKnoxContainerManagerImpl()
    }
    
    val sfwPmWrapper: KoinDefinition<SfwPmWrapper> = module.factory {
        SfwPmWrapper()
    }
    
    val sfwSettingsWrapper: KoinDefinition<SfwSettingsWrapper> = module.factory {
        SfwSettingsWrapper()
    }
    
    val enterpriseKnoxManagerWrapper: KoinDefinition<EnterpriseKnoxManagerWrapper> = module.factory {
        EnterpriseKnoxManagerWrapperImpl()
    }
    
    val sfwSemRCMWrapper: KoinDefinition<SfwSemRCMWrapper> = module.factory {
        SfwSemRCMWrapperImpl()
    }
    
    val sfwTrustManagerWrapper: KoinDefinition<SfwTrustManagerWrapper> = module.factory {
        SfwTrustManagerWrapperImpl()
    }
    
    val sfwUmWrapper: KoinDefinition<SfwUmWrapper> = module.factory {
        SfwUmWrapperImpl()
    }
    
    // This wrapper is built here with no constructor arguments. The SemLockPatternUtils definition
    // above is a separate entry, resolved by its own type.
    val sfwLockPatternUtilsWrapper: KoinDefinition<SfwLockPatternUtilsWrapper> = module.factory {
        SfwLockPatternUtilsWrapperImpl()
    }
    
    val sfwContentProviderWrapper: KoinDefinition<SfwContentProviderWrapper> = module.factory {
        SfwContentProviderWrapperImpl()
    }
    
    val floatingFeatureWrapper: KoinDefinition<FloatingFeatureWrapper> = module.factory {
        FloatingFeatureWrapperImpl()
    }
    
    val sfwEnterpriseDeviceManager: KoinDefinition<SfwEnterpriseDeviceManager> = module.factory {
        SfwEnterpriseDeviceManagerImpl()
    }
    
    val sfwContentResolverWrapper: KoinDefinition<SfwContentResolverWrapper> = module.factory {
        SfwContentResolverWrapperImpl()
    }
    
    val sfwKeyguardManagerWrapper: KoinDefinition<SfwKeyguardManagerWrapper> = module.factory {
        SfwKeyguardManagerWrapperImpl()
    }
    
    val semDesktopModeManagerWrapper: KoinDefinition<SemDesktopModeManagerWrapper> = module.factory {
        SemDesktopModeManagerWrapperImpl()
    }
    
    val semClipboardManagerWrapper: KoinDefinition<SemClipboardManagerWrapper> = module.factory {
        SemClipboardManagerWrapperImpl()
    }
    
    val sfwAutoFillServiceWrapper: KoinDefinition<SfwAutoFillServiceWrapper> = module.factory {
        SfwAutoFillServiceWrapperImpl()
    }
    
    val sfwEnvironmentWrapper: KoinDefinition<SfwEnvironmentWrapper> = module.factory {
        SfwEnvironmentWrapperImpl()
    }
    
    val sfwLockPatternViewWrapper: KoinDefinition<SfwLockPatternViewWrapper> = module.factory {
        SfwLockPatternViewWrapperImpl()
    }
    
    val sfwDefaultTouchRecepientWrapper: KoinDefinition<SfwDefaultTouchRecepientWrapper> = module.factory {
        SfwDefaultTouchRecepientWrapperImpl()
    }
    
    val notificationManagerWrapper: KoinDefinition<NotificationManagerWrapper> = module.factory {
        NotificationManagerWrapperImpl()
    }
    
    // The configuration wrapper is constructed without an argument, unlike the desktop-mode
    // wrapper further down, which is handed a Configuration at creation.
    val configurationWrapper: KoinDefinition<ConfigurationWrapper> = module.factory {
        ConfigurationWrapperImpl()
    }
    
    val windowManagerWrapper: KoinDefinition<WindowManagerWrapper> = module.factory {
        WindowManagerWrapperImpl()
    }
    
    val sfwIRCPInterfaceWrapper: KoinDefinition<SfwIRCPInterfaceWrapper> = module.factory {
        SfwIRCPInterfaceWrapperImpl()
    }
    
    val sfwPackageManagerWrapper: KoinDefinition<SfwPackageManagerWrapper> = module.factory {
        SfwPackageManagerWrapperImpl()
    }
    
    // The launcher-package wrappers are registered in this same module, so they resolve from the
    // same container as the common wrappers.
    val activityInfoWrapper: KoinDefinition<ActivityInfoWrapper> = module.factory {
        ActivityInfoWrapperImpl()
    }
    
    val launcherAppsWrapper: KoinDefinition<LauncherAppsWrapper> = module.factory {
        LauncherAppsWrapperImpl()
    }
    
    // androidContext() returns the Context given to Koin at startup and throws if none was
    // supplied. Because this is a factory, resources.configuration is read each time an instance
    // is requested. A wrapper built after a configuration change gets the configuration current at
    // that moment, while an instance already held keeps the object it was given.
    val desktopModeWrapper: KoinDefinition<DesktopModeWrapper> = module.factory {
        DesktopModeWrapperImpl(androidContext().resources.configuration)
    }
    
    val sfwSemFingerprintManager: KoinDefinition<SfwSemFingerprintManager> = module.factory {
        SfwSemFingerprintManagerImpl()
    }
    
    val displayMetricsWrapper: KoinDefinition<DisplayMetricsWrapper> = module.factory {
        DisplayMetricsWrapperImpl()
    }
    
    // it is the ParametersHolder passed by the caller, and it.get() takes the supplied value whose
    // type matches the constructor's parameter. Callers must request this type with
    // parametersOf(...) containing such a value, otherwise Koin throws when the factory runs. Each
    // request yields a new wrapper around whatever value was passed.
    val rankingMapWrapper: KoinDefinition<RankingMapWrapper> = module.factory {
        RankingMapWrapperImpl(it.get())
    }
    
    // RankingWrapperImpl takes no parameters, unlike the map wrapper above, so it can be resolved
    // with a plain get.
    val rankingWrapper: KoinDefinition<RankingWrapper> = module.factory {
        RankingWrapperImpl()
    }
  }
}
