/*
 * Registers in one Koin module how the app obtains its wrapper objects around Android, Java and
 * Samsung platform APIs. Each wrapper is bound to its interface, so callers ask for the interface
 * and receive the matching Impl. getModule only describes the definitions: nothing is built until
 * a lookup asks for a type. Most definitions are factories that build a new object per lookup,
 * while two are singletons shared across lookups, and a few pull a Context from the graph or take
 * runtime parameters. injectionTest then resolves every definition except the callback-taking one
 * against a live Koin instance, so a broken binding surfaces as an exception.
 */
package com.samsung.knox.common.di.module

import android.app.Activity
import android.content.Context

import com.samsung.android.widget.SemLockPatternUtils
import com.samsung.knox.common.receivers.ContainerStateReceiverWrapper
import com.samsung.knox.common.receivers.ContainerStateReceiverWrapperImpl
import com.samsung.knox.common.reflection.android.ActivityManagerWrapper
import com.samsung.knox.common.reflection.android.ActivityManagerWrapperImpl
import com.samsung.knox.common.reflection.android.ActivityWrapper
import com.samsung.knox.common.reflection.android.ActivityWrapperImpl
import com.samsung.knox.common.reflection.android.ContentProviderWrapper
import com.samsung.knox.common.reflection.android.ContentProviderWrapperImpl
import com.samsung.knox.common.reflection.android.ContextWrapper
import com.samsung.knox.common.reflection.android.ContextWrapperImpl
import com.samsung.knox.common.reflection.android.DevicePolicyManagerWrapper
import com.samsung.knox.common.reflection.android.DevicePolicyManagerWrapperImpl
import com.samsung.knox.common.reflection.android.EnvironmentWrapper
import com.samsung.knox.common.reflection.android.EnvironmentWrapperImpl
import com.samsung.knox.common.reflection.android.KeyguardManagerWrapper
import com.samsung.knox.common.reflection.android.KeyguardManagerWrapperImpl
import com.samsung.knox.common.reflection.android.RefPendingIntentWrapper
import com.samsung.knox.common.reflection.android.RefPendingIntentWrapperImpl
import com.samsung.knox.common.reflection.android.TrustManagerWrapper
import com.samsung.knox.common.reflection.android.TrustManagerWrapperImpl
import com.samsung.knox.common.reflection.android.pm.CrossProfileAppsWrapper
import com.samsung.knox.common.reflection.android.pm.CrossProfileAppsWrapperImpl
import com.samsung.knox.common.reflection.android.pm.RefPackageManagerWrapper
import com.samsung.knox.common.reflection.android.pm.RefPackageManagerWrapperImpl
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapper
import com.samsung.knox.common.reflection.android.pm.UserManagerWrapperImpl
import com.samsung.knox.common.reflection.knox.SemPersonaManagerWrapper
import com.samsung.knox.common.reflection.knox.SemPersonaManagerWrapperImpl
import com.samsung.knox.common.reflection.knox.SemRCMWrapper
import com.samsung.knox.common.reflection.knox.SemRCMWrapperImpl
import com.samsung.knox.common.reflection.knox.SettingsSecureWrapper
import com.samsung.knox.common.reflection.knox.SettingsSecureWrapperImpl
import com.samsung.knox.common.reflection.knox.SettingsWrapper
import com.samsung.knox.common.reflection.knox.SettingsWrapperImpl
import com.samsung.knox.common.wrapper.SfwSemFingerprintManager
import com.samsung.knox.common.wrapper.SfwSemFingerprintManagerImpl
import com.samsung.knox.common.wrapper.android.ActivityOptionsWrapper
import com.samsung.knox.common.wrapper.android.ActivityOptionsWrapperImpl
import com.samsung.knox.common.wrapper.android.AutoFillServiceInfoWrapper
import com.samsung.knox.common.wrapper.android.AutoFillServiceInfoWrapperImpl
import com.samsung.knox.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.common.wrapper.android.ConfigurationWrapperImpl
import com.samsung.knox.common.wrapper.android.DefaultTouchRecipientWrapper
import com.samsung.knox.common.wrapper.android.DefaultTouchRecipientWrapperImpl
import com.samsung.knox.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.common.wrapper.android.DesktopModeWrapperImpl
import com.samsung.knox.common.wrapper.android.DisplayMetricsWrapper
import com.samsung.knox.common.wrapper.android.DisplayMetricsWrapperImpl
import com.samsung.knox.common.wrapper.android.FormatterWrapper
import com.samsung.knox.common.wrapper.android.FormatterWrapperImpl
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapper
import com.samsung.knox.common.wrapper.android.LockPatternUtilsWrapperImpl
import com.samsung.knox.common.wrapper.android.LockPatternViewWrapper
import com.samsung.knox.common.wrapper.android.LockPatternViewWrapperImpl
import com.samsung.knox.common.wrapper.android.MediaProviderUriWrapper
import com.samsung.knox.common.wrapper.android.MediaProviderUriWrapperImpl
import com.samsung.knox.common.wrapper.android.NotificationBuilderWrapper
import com.samsung.knox.common.wrapper.android.NotificationBuilderWrapperImpl
import com.samsung.knox.common.wrapper.android.NotificationChannelWrapper
import com.samsung.knox.common.wrapper.android.NotificationChannelWrapperImpl
import com.samsung.knox.common.wrapper.android.NotificationManagerWrapper
import com.samsung.knox.common.wrapper.android.NotificationManagerWrapperImpl
import com.samsung.knox.common.wrapper.android.PackageManagerWrapper
import com.samsung.knox.common.wrapper.android.PackageManagerWrapperImpl
import com.samsung.knox.common.wrapper.android.PendingIntentWrapper
import com.samsung.knox.common.wrapper.android.PendingIntentWrapperImpl
import com.samsung.knox.common.wrapper.android.SemSystemPropertiesWrapper
import com.samsung.knox.common.wrapper.android.SemSystemPropertiesWrapperImpl
import com.samsung.knox.common.wrapper.android.SettingsGlobalWrapper
import com.samsung.knox.common.wrapper.android.SettingsGlobalWrapperImpl
import com.samsung.knox.common.wrapper.android.SettingsSystemWrapper
import com.samsung.knox.common.wrapper.android.SettingsSystemWrapperImpl
import com.samsung.knox.common.wrapper.android.ShortcutInfoBuilderWrapper
import com.samsung.knox.common.wrapper.android.ShortcutInfoBuilderWrapperImpl
import com.samsung.knox.common.wrapper.android.TelephonyManagerWrapper
import com.samsung.knox.common.wrapper.android.TelephonyManagerWrapperImpl
import com.samsung.knox.common.wrapper.android.UiModeManagerWrapper
import com.samsung.knox.common.wrapper.android.UiModeManagerWrapperImpl
import com.samsung.knox.common.wrapper.android.UserHandleWrapper
import com.samsung.knox.common.wrapper.android.UserHandleWrapperImpl
import com.samsung.knox.common.wrapper.android.ViewConfigurationWrapper
import com.samsung.knox.common.wrapper.android.ViewConfigurationWrapperImpl
import com.samsung.knox.common.wrapper.android.WindowManagerWrapper
import com.samsung.knox.common.wrapper.android.WindowManagerWrapperImpl
import com.samsung.knox.common.wrapper.java.SimpleDateFormatWrapper
import com.samsung.knox.common.wrapper.java.SimpleDateFormatWrapperImpl
import com.samsung.knox.common.wrapper.knox.ContainerProxyWrapper
import com.samsung.knox.common.wrapper.knox.ContainerProxyWrapperImpl
import com.samsung.knox.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.common.wrapper.knox.EnterpriseKnoxManagerWrapperImpl
import com.samsung.knox.common.wrapper.knox.IKnoxContainerManagerWrapper
import com.samsung.knox.common.wrapper.knox.IKnoxContainerManagerWrapperImpl
import com.samsung.knox.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.common.wrapper.knox.SfwContainerCreationParamsImpl
import com.samsung.knox.common.wrapper.knox.SfwEnterpriseDeviceManager
import com.samsung.knox.common.wrapper.knox.SfwEnterpriseDeviceManagerImpl
import com.samsung.knox.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.common.wrapper.knox.SfwKnoxContainerManagerImpl
import com.samsung.knox.common.wrapper.samsung.CoreRuneWrapper
import com.samsung.knox.common.wrapper.samsung.CoreRuneWrapperImpl
import com.samsung.knox.common.wrapper.samsung.EngineeringModeManagerWrapper
import com.samsung.knox.common.wrapper.samsung.EngineeringModeManagerWrapperImpl
import com.samsung.knox.common.wrapper.samsung.FloatingFeatureWrapper
import com.samsung.knox.common.wrapper.samsung.FloatingFeatureWrapperImpl
import com.samsung.knox.common.wrapper.samsung.IRCPInterfaceWrapper
import com.samsung.knox.common.wrapper.samsung.IRCPInterfaceWrapperImpl
import com.samsung.knox.common.wrapper.samsung.SemClipboardManagerWrapper
import com.samsung.knox.common.wrapper.samsung.SemClipboardManagerWrapperImpl
import com.samsung.knox.common.wrapper.samsung.UserInfoWrapper
import com.samsung.knox.common.wrapper.samsung.UserInfoWrapperImpl

import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Supplies the module definitions and a check that they resolve, and keeps no state of its own, so
 * each getModule call yields an independent module object holding the same definitions.
 */
class WrapperModule : KoinModule {

    /**
     * Each lambda below runs only when its type is looked up, not when the module is built or
     * loaded, so a constructor that fails shows up at the first get rather than at startup. A
     * lookup matches on the type in angle brackets plus any qualifier: get<UserHandleWrapper>()
     * finds the next line, whereas get<UserHandleWrapperImpl>() finds nothing, because no
     * definition is bound to an Impl type.
     */
    override fun getModule() = module {
        // Declared as single, so the first lookup creates the instance and every later lookup on
        // the same Koin instance returns that same object; only this and the
        // SemSystemPropertiesWrapper definition are shared that way.
        single<UserHandleWrapper> { UserHandleWrapperImpl() }
        // Bound to the concrete SemLockPatternUtils class rather than an interface, and built from
        // whatever Context the graph resolves; if no Context definition is present, the inner get
        // fails and this lookup throws.
        factory { SemLockPatternUtils(get<Context>()) }
        // Second singleton, so any state its Impl keeps persists for the lifetime of the Koin
        // instance and is seen by every caller.
        single<SemSystemPropertiesWrapper> { SemSystemPropertiesWrapperImpl() }
        // From here on, factory means a brand-new object per get, so two gets for the same type
        // return two distinct objects and callers never share one.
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
        // Parameterized factory: the destructuring reads the first value passed with parametersOf,
        // which must be a J6.b_2, so callers resolve it as get { parametersOf(callback) }. A plain
        // get() with no parameters fails here. injectionTest does not resolve this definition, so
        // nothing at startup confirms that it builds.
        factory<ContainerStateReceiverWrapper> { (callback: J6.b_2) -> ContainerStateReceiverWrapperImpl(callback) }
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
        // The configuration is read from the application Context each time this factory runs, so a
        // wrapper created after a configuration change is handed the current object, while an
        // already created wrapper keeps whatever Configuration it was given. androidContext()
        // needs the Koin application to have been started with an Android context, otherwise this
        // lookup throws.
        factory<DesktopModeWrapper> { DesktopModeWrapperImpl(androidContext().resources.configuration) }
        factory<SfwSemFingerprintManager> { SfwSemFingerprintManagerImpl() }
        factory<DisplayMetricsWrapper> { DisplayMetricsWrapperImpl() }
        factory<ContainerProxyWrapper> { ContainerProxyWrapperImpl() }
        factory<EnterpriseKnoxManagerWrapper> { EnterpriseKnoxManagerWrapperImpl() }
        factory<UiModeManagerWrapper> { UiModeManagerWrapperImpl() }
        factory<PendingIntentWrapper> { PendingIntentWrapperImpl() }
        factory<FormatterWrapper> { FormatterWrapperImpl() }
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
        // The unqualified ContextWrapper wraps the Context resolved from the graph, so it fails
        // the same way as the SemLockPatternUtils definition when no Context is registered; a
        // caller that needs a specific Context uses the named variant below.
        factory<ContextWrapper> { ContextWrapperImpl(get<Context>()) }
        // Qualified by the exact string fromContext, so a lookup must pass the same name plus a
        // Context via parametersOf, as in get<ContextWrapper>(named("fromContext")) {
        // parametersOf(activity) }. Without the qualifier a caller silently gets the graph-Context
        // version from the line above instead.
        factory<ContextWrapper>(named("fromContext")) { (context: Context) -> ContextWrapperImpl(context) }
        factory<ShortcutInfoBuilderWrapper> { ShortcutInfoBuilderWrapperImpl() }
        factory<IKnoxContainerManagerWrapper> { IKnoxContainerManagerWrapperImpl() }
        factory<ActivityOptionsWrapper> { ActivityOptionsWrapperImpl() }
        factory<ViewConfigurationWrapper> { ViewConfigurationWrapperImpl() }
        factory<CoreRuneWrapper> { CoreRuneWrapperImpl() }
        factory<EngineeringModeManagerWrapper> { EngineeringModeManagerWrapperImpl() }
        factory<TelephonyManagerWrapper> { TelephonyManagerWrapperImpl() }
        // Factory gives each caller its own formatter wrapper object, so no wrapper instance is
        // shared between callers or threads.
        factory<SimpleDateFormatWrapper> { SimpleDateFormatWrapperImpl() }
        // New bindings go inside this block, and keeping injectionTest in step with them needs a
        // matching get in the list below.
        factory<MediaProviderUriWrapper> { MediaProviderUriWrapperImpl() }
    }

    // Each lookup throws if its definition can't be resolved; the results themselves are not checked.
    override fun injectionTest(activity: Activity): Boolean {
        // The list is built eagerly in the order written, so every get runs top to bottom, and the
        // first one that throws ends the method before the rest run. The lookups are real: the two
        // singletons are created and cached for the lifetime of that Koin instance, and each
        // factory builds and discards one object, which includes reading the configuration for
        // DesktopModeWrapper. The fromContext lookup is the only one fed a parameter, the activity
        // passed in.
        getKoin().let { koin ->
            listOf(
                koin.get<UserHandleWrapper>() is UserHandleWrapperImpl,
                koin.get<SemLockPatternUtils>() is SemLockPatternUtils,
                koin.get<SemSystemPropertiesWrapper>() is SemSystemPropertiesWrapperImpl,
                koin.get<SfwKnoxContainerManager>() is SfwKnoxContainerManagerImpl,
                koin.get<SettingsWrapper>() is SettingsWrapperImpl,
                koin.get<SemRCMWrapper>() is SemRCMWrapperImpl,
                koin.get<TrustManagerWrapper>() is TrustManagerWrapperImpl,
                koin.get<RefPendingIntentWrapper>() is RefPendingIntentWrapperImpl,
                koin.get<LockPatternUtilsWrapper>() is LockPatternUtilsWrapperImpl,
                koin.get<ContentProviderWrapper>() is ContentProviderWrapperImpl,
                koin.get<FloatingFeatureWrapper>() is FloatingFeatureWrapperImpl,
                koin.get<SfwEnterpriseDeviceManager>() is SfwEnterpriseDeviceManagerImpl,
                koin.get<KeyguardManagerWrapper>() is KeyguardManagerWrapperImpl,
                koin.get<SemClipboardManagerWrapper>() is SemClipboardManagerWrapperImpl,
                koin.get<AutoFillServiceInfoWrapper>() is AutoFillServiceInfoWrapperImpl,
                koin.get<EnvironmentWrapper>() is EnvironmentWrapperImpl,
                koin.get<LockPatternViewWrapper>() is LockPatternViewWrapperImpl,
                koin.get<DefaultTouchRecipientWrapper>() is DefaultTouchRecipientWrapperImpl,
                koin.get<NotificationManagerWrapper>() is NotificationManagerWrapperImpl,
                koin.get<ConfigurationWrapper>() is ConfigurationWrapperImpl,
                koin.get<WindowManagerWrapper>() is WindowManagerWrapperImpl,
                koin.get<IRCPInterfaceWrapper>() is IRCPInterfaceWrapperImpl,
                koin.get<PackageManagerWrapper>() is PackageManagerWrapperImpl,
                koin.get<DesktopModeWrapper>() is DesktopModeWrapperImpl,
                koin.get<SfwSemFingerprintManager>() is SfwSemFingerprintManagerImpl,
                koin.get<DisplayMetricsWrapper>() is DisplayMetricsWrapperImpl,
                koin.get<ContainerProxyWrapper>() is ContainerProxyWrapperImpl,
                koin.get<EnterpriseKnoxManagerWrapper>() is EnterpriseKnoxManagerWrapperImpl,
                koin.get<UiModeManagerWrapper>() is UiModeManagerWrapperImpl,
                koin.get<PendingIntentWrapper>() is PendingIntentWrapperImpl,
                koin.get<FormatterWrapper>() is FormatterWrapperImpl,
                koin.get<SfwContainerCreationParams>() is SfwContainerCreationParamsImpl,
                koin.get<EnvironmentWrapper>() is EnvironmentWrapperImpl,
                koin.get<UserManagerWrapper>() is UserManagerWrapperImpl,
                koin.get<UserInfoWrapper>() is UserInfoWrapperImpl,
                koin.get<NotificationBuilderWrapper>() is NotificationBuilderWrapperImpl,
                koin.get<NotificationChannelWrapper>() is NotificationChannelWrapperImpl,
                koin.get<DevicePolicyManagerWrapper>() is DevicePolicyManagerWrapperImpl,
                koin.get<SemPersonaManagerWrapper>() is SemPersonaManagerWrapperImpl,
                koin.get<CrossProfileAppsWrapper>() is CrossProfileAppsWrapperImpl,
                koin.get<RefPackageManagerWrapper>() is RefPackageManagerWrapperImpl,
                koin.get<SettingsGlobalWrapper>() is SettingsGlobalWrapperImpl,
                koin.get<SettingsSystemWrapper>() is SettingsSystemWrapperImpl,
                koin.get<SettingsSecureWrapper>() is SettingsSecureWrapperImpl,
                koin.get<ActivityWrapper>() is ActivityWrapperImpl,
                koin.get<ActivityManagerWrapper>() is ActivityManagerWrapperImpl,
                koin.get<ContextWrapper>() is ContextWrapperImpl,
                koin.get<ContextWrapper>(named("fromContext"), parameters = {parametersOf(activity)}) is ContextWrapperImpl,
                koin.get<ShortcutInfoBuilderWrapper>() is ShortcutInfoBuilderWrapperImpl,
                koin.get<IKnoxContainerManagerWrapper>() is IKnoxContainerManagerWrapperImpl,
                koin.get<ActivityOptionsWrapper>() is ActivityOptionsWrapperImpl,
                koin.get<ViewConfigurationWrapper>() is ViewConfigurationWrapperImpl,
                koin.get<CoreRuneWrapper>() is CoreRuneWrapperImpl,
                koin.get<EngineeringModeManagerWrapper>() is EngineeringModeManagerWrapperImpl,
                koin.get<TelephonyManagerWrapper>() is TelephonyManagerWrapperImpl,
                koin.get<SimpleDateFormatWrapper>() is SimpleDateFormatWrapperImpl,
                koin.get<MediaProviderUriWrapper>() is MediaProviderUriWrapperImpl,
            )
        }
        // Reached only when every lookup above returned, so the method never returns false. A
        // failed lookup leaves by exception instead, which means a caller must catch exceptions
        // rather than test the result.
        return true
    }


}
