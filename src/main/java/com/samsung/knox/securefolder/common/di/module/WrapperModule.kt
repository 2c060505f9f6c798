/*
 * Registers the app's wrapper interfaces for Android, Knox and Samsung services with Koin, binding
 * each interface to its Impl class, and offers a check that resolves them. The eager module holds
 * most definitions, and a separate lazy module holds one factory. Most entries build their Impl
 * with no arguments. A few take a Context, either from the graph or from androidContext(), so Koin
 * must have been started with an Android context before those are resolved. injectionTest needs
 * the module already loaded into the running Koin instance, because it resolves from the root
 * scope. The file-level opt-in covers the internal Koin API that injectionTest reaches through
 * scopeRegistry.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.samsung.knox.securefolder.common.di.module

import android.app.Activity
import android.content.Context

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.ActivityManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.ActivityManagerWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.ActivityWrapper
import com.samsung.knox.securefolder.common.reflection.android.ActivityWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.ContentProviderWrapper
import com.samsung.knox.securefolder.common.reflection.android.ContentProviderWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapper
import com.samsung.knox.securefolder.common.reflection.android.ContextWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.DevicePolicyManagerWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.FingerPrintManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.FingerPrintManagerWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.KeyguardManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.KeyguardManagerWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.LayoutParamsWrapper
import com.samsung.knox.securefolder.common.reflection.android.LayoutParamsWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.RefPendingIntentWrapper
import com.samsung.knox.securefolder.common.reflection.android.RefPendingIntentWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.TrustManagerWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.pm.CrossProfileAppsWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.CrossProfileAppsWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.pm.RefPackageManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.RefPackageManagerWrapperImpl
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.securefolder.common.reflection.android.pm.UserManagerWrapperImpl
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemPersonaManagerWrapperImpl
import com.samsung.knox.securefolder.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SemRCMWrapperImpl
import com.samsung.knox.securefolder.common.reflection.knox.SettingsSecureWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsSecureWrapperImpl
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapper
import com.samsung.knox.securefolder.common.reflection.knox.SettingsWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.ActivityOptionsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ActivityOptionsWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.AutoFillServiceInfoWrapper
import com.samsung.knox.securefolder.common.wrapper.android.AutoFillServiceInfoWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.DefaultTouchRecipientWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DefaultTouchRecipientWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.FormatterWrapper
import com.samsung.knox.securefolder.common.wrapper.android.FormatterWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternUtilsWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternViewWrapper
import com.samsung.knox.securefolder.common.wrapper.android.LockPatternViewWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.MediaProviderUriWrapper
import com.samsung.knox.securefolder.common.wrapper.android.MediaProviderUriWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.NotificationBuilderWrapper
import com.samsung.knox.securefolder.common.wrapper.android.NotificationBuilderWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.NotificationChannelWrapper
import com.samsung.knox.securefolder.common.wrapper.android.NotificationChannelWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.NotificationManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.NotificationManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.PackageManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.PendingIntentWrapper
import com.samsung.knox.securefolder.common.wrapper.android.PendingIntentWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.SemSystemPropertiesWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemSystemPropertiesWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.SettingsGlobalWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SettingsGlobalWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.SettingsSystemWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SettingsSystemWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.ShortcutInfoBuilderWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ShortcutInfoBuilderWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.TelephonyManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.TelephonyManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.TypedValueWrapper
import com.samsung.knox.securefolder.common.wrapper.android.TypedValueWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.UiModeManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UiModeManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.securefolder.common.wrapper.android.UserHandleWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.ViewConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ViewConfigurationWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.java.SimpleDateFormatWrapper
import com.samsung.knox.securefolder.common.wrapper.java.SimpleDateFormatWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.knox.IKnoxContainerManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.IKnoxContainerManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParamsImpl
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManagerImpl
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManagerImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.CoreRuneWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.CoreRuneWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.EngineeringModeManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.EngineeringModeManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.FloatingFeatureWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.IRCPInterfaceWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.IRCPInterfaceWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.SemClipboardManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.SemClipboardManagerWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.SemCscFeatureWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.SemCscFeatureWrapperImpl
import com.samsung.knox.securefolder.common.wrapper.samsung.UserInfoWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.UserInfoWrapperImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

/**
 * Implements KoinModule through an eager module, a lazy module and a resolution check. The class
 * keeps no fields, so each read of a module property runs its definition block again.
 */
class WrapperModule : KoinModule {

    /**
     * This is a getter, not a stored value, so each read builds a new Module object. Keep the
     * Module that was loaded rather than expecting repeated reads to return the same one.
     */
    override val module: Module
        get() = module {
            // Declared single, so Koin builds one UserHandleWrapperImpl on the first request and
            // hands that same instance to every later caller of this Koin instance.
            single<UserHandleWrapper> { UserHandleWrapperImpl() }
            // Registers the platform SemLockPatternUtils class itself, not a wrapper. Each
            // instance is built with the Context found in the graph, so resolving it throws if no
            // Context definition was loaded.
            factory<SemLockPatternUtils> { SemLockPatternUtils(get<Context>()) }
            // This is the second and last single in the module. Like UserHandleWrapper, its one
            // instance is shared for as long as the Koin instance lives.
            single<SemSystemPropertiesWrapper> { SemSystemPropertiesWrapperImpl() }
            // From here on every entry is a factory, so each lookup constructs a fresh Impl and no
            // instance is shared between two gets.
            factory<SfwKnoxContainerManager> { SfwKnoxContainerManagerImpl() }
            factory<SettingsWrapper> { SettingsWrapperImpl() }
            factory<SemRCMWrapper> { SemRCMWrapperImpl() }
            factory<TrustManagerWrapper> { TrustManagerWrapperImpl() }
            factory<RefPendingIntentWrapper> { RefPendingIntentWrapperImpl() }
            factory<LockPatternUtilsWrapper> { LockPatternUtilsWrapperImpl() }
            factory<ContentProviderWrapper> { ContentProviderWrapperImpl() }
            factory<FloatingFeatureWrapper> { FloatingFeatureWrapperImpl() }
            factory<SfwEnterpriseDeviceManager> { SfwEnterpriseDeviceManagerImpl() }
            factory<KeyguardManagerWrapper> { KeyguardManagerWrapperImpl() }
            factory<SemClipboardManagerWrapper> { SemClipboardManagerWrapperImpl() }
            factory<AutoFillServiceInfoWrapper> { AutoFillServiceInfoWrapperImpl() }
            factory<EnvironmentWrapper> { EnvironmentWrapperImpl() }
            factory<LockPatternViewWrapper> { LockPatternViewWrapperImpl() }
            factory<DefaultTouchRecipientWrapper> { DefaultTouchRecipientWrapperImpl() }
            factory<NotificationManagerWrapper> { NotificationManagerWrapperImpl() }
            factory<ConfigurationWrapper> { ConfigurationWrapperImpl() }
            factory<WindowManagerWrapper> { WindowManagerWrapperImpl() }
            factory<IRCPInterfaceWrapper> { IRCPInterfaceWrapperImpl() }
            factory<PackageManagerWrapper> { PackageManagerWrapperImpl() }
            factory<SfwPackageManagerWrapper> { SfwPackageManagerWrapperImpl() }
            // Reads androidContext().resources.configuration at the moment each instance is made
            // and passes that Configuration to the Impl. Koin's androidContext() throws if no
            // Android context was supplied at start-up.
            factory<DesktopModeWrapper> { DesktopModeWrapperImpl(androidContext().resources.configuration) }
            factory<FingerPrintManagerWrapper> { FingerPrintManagerWrapperImpl() }
            factory<DisplayMetricsWrapper> { DisplayMetricsWrapperImpl() }
            factory<EnterpriseKnoxManagerWrapper> { EnterpriseKnoxManagerWrapperImpl() }
            factory<UiModeManagerWrapper> { UiModeManagerWrapperImpl() }
            factory<PendingIntentWrapper> { PendingIntentWrapperImpl() }
            factory<FormatterWrapper> { FormatterWrapperImpl() }
            // Because this is a factory, each caller gets its own SfwContainerCreationParamsImpl
            // instead of one object reused across lookups.
            factory<SfwContainerCreationParams> { SfwContainerCreationParamsImpl() }
            factory<EnvironmentWrapper> { EnvironmentWrapperImpl() }
            factory<UserManagerWrapper> { UserManagerWrapperImpl() }
            factory<UserInfoWrapper> { UserInfoWrapperImpl() }
            factory<NotificationBuilderWrapper> { NotificationBuilderWrapperImpl() }
            factory<NotificationChannelWrapper> { NotificationChannelWrapperImpl() }
            factory<DevicePolicyManagerWrapper> { DevicePolicyManagerWrapperImpl() }
            factory<SemPersonaManagerWrapper> { SemPersonaManagerWrapperImpl() }
            factory<CrossProfileAppsWrapper> { CrossProfileAppsWrapperImpl() }
            factory<RefPackageManagerWrapper> { RefPackageManagerWrapperImpl() }
            factory<SettingsGlobalWrapper> { SettingsGlobalWrapperImpl() }
            factory<SettingsSystemWrapper> { SettingsSystemWrapperImpl() }
            factory<SettingsSecureWrapper> { SettingsSecureWrapperImpl() }
            factory<ActivityWrapper> { ActivityWrapperImpl() }
            factory<ActivityManagerWrapper> { ActivityManagerWrapperImpl() }
            // The unqualified ContextWrapper wraps whatever Context the graph provides. Callers
            // that need a specific Context, such as an Activity, ask for the qualified definition
            // declared next.
            factory<ContextWrapper> { ContextWrapperImpl(get<Context>()) }
            // Built from a Context passed in as a parameter
            factory<ContextWrapper>(named("fromContext")) { (context: Context) -> ContextWrapperImpl(context) }
            // The entries from here to the end of the block take no arguments, so resolving them
            // needs nothing else from the graph.
            factory<ShortcutInfoBuilderWrapper> { ShortcutInfoBuilderWrapperImpl() }
            factory<IKnoxContainerManagerWrapper> { IKnoxContainerManagerWrapperImpl() }
            factory<ActivityOptionsWrapper> { ActivityOptionsWrapperImpl() }
            factory<ViewConfigurationWrapper> { ViewConfigurationWrapperImpl() }
            factory<CoreRuneWrapper> { CoreRuneWrapperImpl() }
            factory<EngineeringModeManagerWrapper> { EngineeringModeManagerWrapperImpl() }
            factory<TelephonyManagerWrapper> { TelephonyManagerWrapperImpl() }
            factory<SimpleDateFormatWrapper> { SimpleDateFormatWrapperImpl() }
            factory<MediaProviderUriWrapper> { MediaProviderUriWrapperImpl() }
            factory<SemCscFeatureWrapper> { SemCscFeatureWrapperImpl() }
            factory<TypedValueWrapper> { TypedValueWrapperImpl() }
            factory<LayoutParamsWrapper> { LayoutParamsWrapperImpl() }
        }

    /**
     * This is rebuilt on every read, like module. A LazyModule is loaded through Koin's
     * lazyModules() instead of with the eager modules at start-up. This one holds a single
     * factory.
     */
    override val lazyModule: LazyModule
        get() = lazyModule {
            // Binds the same interface to the same Impl as the FingerPrintManagerWrapper entry in
            // the eager module above.
            factory<FingerPrintManagerWrapper> { FingerPrintManagerWrapperImpl() }
        }

    // Resolves every definition once to check that the graph can be built
    override fun injectionTest(activity: Activity): Boolean {

        // Looks everything up in the root scope of the Koin instance returned by getKoin(), so the
        // module must already be loaded there. The activity argument is used only as the parameter
        // for the qualified ContextWrapper.
        val koinScope = getKoin().scopeRegistry.rootScope
        // Each get below throws if its type has no definition or its constructor fails, so the
        // method either reaches its return or ends with that exception. This first call also
        // creates and caches the single UserHandleWrapperImpl, which later callers then share.
        koinScope.get<UserHandleWrapper>()
        // Depends on a Context definition in the graph, as does the unqualified ContextWrapper
        // lookup further down.
        koinScope.get<SemLockPatternUtils>()
        // Creates the single SemSystemPropertiesWrapperImpl as a side effect, so the check leaves
        // that instance cached for the rest of the app.
        koinScope.get<SemSystemPropertiesWrapper>()
        // The factory lookups that follow build an instance that is dropped straight away; only
        // constructing it matters to this check.
        koinScope.get<SfwKnoxContainerManager>()
        koinScope.get<SettingsWrapper>()
        koinScope.get<SemRCMWrapper>()
        koinScope.get<TrustManagerWrapper>()
        koinScope.get<RefPendingIntentWrapper>()
        koinScope.get<LockPatternUtilsWrapper>()
        koinScope.get<ContentProviderWrapper>()
        koinScope.get<FloatingFeatureWrapper>()
        koinScope.get<SfwEnterpriseDeviceManager>()
        koinScope.get<KeyguardManagerWrapper>()
        koinScope.get<SemClipboardManagerWrapper>()
        koinScope.get<AutoFillServiceInfoWrapper>()
        koinScope.get<EnvironmentWrapper>()
        koinScope.get<LockPatternViewWrapper>()
        koinScope.get<DefaultTouchRecipientWrapper>()
        koinScope.get<NotificationManagerWrapper>()
        koinScope.get<ConfigurationWrapper>()
        koinScope.get<WindowManagerWrapper>()
        koinScope.get<IRCPInterfaceWrapper>()
        koinScope.get<PackageManagerWrapper>()
        // Along with the Context lookups, this call fails when Koin was given no Android context,
        // because its factory calls androidContext().
        koinScope.get<DesktopModeWrapper>()
        // The eager module alone is enough for this lookup to succeed, whether or not the lazy
        // module has been loaded.
        koinScope.get<FingerPrintManagerWrapper>()
        koinScope.get<DisplayMetricsWrapper>()
        koinScope.get<EnterpriseKnoxManagerWrapper>()
        koinScope.get<UiModeManagerWrapper>()
        koinScope.get<PendingIntentWrapper>()
        koinScope.get<FormatterWrapper>()
        koinScope.get<SfwContainerCreationParams>()
        koinScope.get<EnvironmentWrapper>()
        koinScope.get<UserManagerWrapper>()
        koinScope.get<UserInfoWrapper>()
        koinScope.get<NotificationBuilderWrapper>()
        koinScope.get<NotificationChannelWrapper>()
        koinScope.get<DevicePolicyManagerWrapper>()
        koinScope.get<SemPersonaManagerWrapper>()
        koinScope.get<CrossProfileAppsWrapper>()
        koinScope.get<RefPackageManagerWrapper>()
        koinScope.get<SettingsGlobalWrapper>()
        koinScope.get<SettingsSystemWrapper>()
        koinScope.get<SettingsSecureWrapper>()
        koinScope.get<ActivityWrapper>()
        koinScope.get<ActivityManagerWrapper>()
        // Resolves the default ContextWrapper from the graph's Context, separately from the
        // qualified one on the next line.
        koinScope.get<ContextWrapper>()
        // parametersOf(activity) supplies the value the qualified factory destructures as its
        // Context, which works because an Activity is a Context. The qualifier must match
        // named("fromContext") exactly, or Koin finds no definition and throws.
        koinScope.get<ContextWrapper>(named("fromContext")) { parametersOf(activity) }
        koinScope.get<ShortcutInfoBuilderWrapper>()
        koinScope.get<IKnoxContainerManagerWrapper>()
        koinScope.get<ActivityOptionsWrapper>()
        koinScope.get<ViewConfigurationWrapper>()
        koinScope.get<CoreRuneWrapper>()
        koinScope.get<EngineeringModeManagerWrapper>()
        koinScope.get<TelephonyManagerWrapper>()
        koinScope.get<SimpleDateFormatWrapper>()
        koinScope.get<MediaProviderUriWrapper>()
        koinScope.get<SemCscFeatureWrapper>()
        koinScope.get<TypedValueWrapper>()
        // This is the final lookup, so reaching the return means each get above produced an
        // instance.
        koinScope.get<LayoutParamsWrapper>()
        // The result is constant. Failure shows up only as the exception thrown by a failed get,
        // so callers should catch that exception rather than test for false.
        return true
    }
}
