/*
 * Registers the provisioning feature's types with Koin so that other code can ask for an interface
 * and get the matching implementation. The `module` property holds a small set of definitions: the
 * tile service helper, the switch controller, the shared running checker, ten setup
 * `WorkExecutor`s keyed by `SetupWorkType`, and the preference helper. The `lazyModule` property
 * holds the rest, including the PIN and password state machines, policy handling, UI helpers,
 * string getters, menu handlers and the view model. Several factories take runtime arguments by
 * position from `parametersOf`, such as listeners, callbacks, a menu binding or lambdas.
 * `injectionTest` then resolves each definition with do-nothing arguments, so a binding that is
 * missing or has wrong parameters throws before it can return true.
 */
package com.samsung.knox.securefolder.provisioning.di.module

import android.app.Activity
import com.google.android.material.oneui.dividerbuttonlayout.DividerButtonLayout
import com.samsung.knox.securefolder.common.constant.DisplayType
import com.samsung.knox.securefolder.common.di.module.KoinModule
import com.samsung.knox.securefolder.common.util.PasswordChecker
import com.samsung.knox.securefolder.common.util.PasswordCheckerImpl
import com.samsung.knox.securefolder.common.util.string.StringGetter
import com.samsung.knox.securefolder.provisioning.helper.GuidHelper
import com.samsung.knox.securefolder.provisioning.helper.GuidHelperImpl
import com.samsung.knox.securefolder.provisioning.helper.HideStateHelper
import com.samsung.knox.securefolder.provisioning.helper.HideStateHelperCallback
import com.samsung.knox.securefolder.provisioning.helper.HideStateHelperImpl
import com.samsung.knox.securefolder.provisioning.helper.LockSetupCompleteHelper
import com.samsung.knox.securefolder.provisioning.helper.LockSetupCompleteHelperImpl
import com.samsung.knox.securefolder.provisioning.helper.LockTypeHelper
import com.samsung.knox.securefolder.provisioning.helper.LockTypeHelperImpl
import com.samsung.knox.securefolder.provisioning.helper.PrivacyDisplayModeHelper
import com.samsung.knox.securefolder.provisioning.helper.PrivacyDisplayModeHelperImpl
import com.samsung.knox.securefolder.provisioning.helper.ProvisioningPreferenceHelper
import com.samsung.knox.securefolder.provisioning.helper.ProvisioningPreferenceHelperImpl
import com.samsung.knox.securefolder.provisioning.helper.SamsungAccountTaskCallback
import com.samsung.knox.securefolder.provisioning.helper.SamsungAccountVerifyHelper
import com.samsung.knox.securefolder.provisioning.helper.SamsungAccountVerifyHelperCallback
import com.samsung.knox.securefolder.provisioning.helper.SamsungAccountVerifyHelperImpl
import com.samsung.knox.securefolder.provisioning.helper.SecureFolderTileServiceHelper
import com.samsung.knox.securefolder.provisioning.helper.SecureFolderTileServiceHelperImpl
import com.samsung.knox.securefolder.provisioning.helper.SemsManager
import com.samsung.knox.securefolder.provisioning.helper.SemsManagerImpl
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyAgent
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyAgentImpl
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyApplier
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyApplierImpl
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParserImpl
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogManager
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogManagerImpl
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeDialogMenuHandlerImpl
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeLandscapeMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeLandscapeMenuHandlerImpl
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypeMenuBinding
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypePortraitMenuHandler
import com.samsung.knox.securefolder.provisioning.setup.menu.LockTypePortraitMenuHandlerImpl
import com.samsung.knox.securefolder.provisioning.setup.util.AnimationHelper
import com.samsung.knox.securefolder.provisioning.setup.util.AnimationHelperImpl
import com.samsung.knox.securefolder.provisioning.setup.util.LockSettingsUtil
import com.samsung.knox.securefolder.provisioning.setup.util.LockSettingsUtilImpl
import com.samsung.knox.securefolder.provisioning.setup.util.ScreenLockType
import com.samsung.knox.securefolder.provisioning.setup.util.ScreenLockTypeImpl
import com.samsung.knox.securefolder.provisioning.setup.util.SetupIntentUtil
import com.samsung.knox.securefolder.provisioning.setup.util.SetupIntentUtilImpl
import com.samsung.knox.securefolder.provisioning.setup.util.SetupThemeHelper
import com.samsung.knox.securefolder.provisioning.setup.util.SetupThemeHelperImpl
import com.samsung.knox.securefolder.provisioning.setup.util.TermAndConditionHelper
import com.samsung.knox.securefolder.provisioning.setup.util.TermAndConditionHelperImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.ProvisioningRunningChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.ProvisioningRunningCheckerImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.ProvisioningViewModel
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.biometrics.BiometricsHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.biometrics.BiometricsHelperImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.GuideScreenHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.GuideScreenHelperImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.LockStatusHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.LockStatusHelperImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningAnimation
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningAnimationImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningExecutor
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningExecutorImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningHelperImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.SamsungAccountHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.SamsungAccountHelperImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.ProvisioningTasksFactory
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.ProvisioningTasksFactoryImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.SamsungAccountTask
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.task.SamsungAccountTaskImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.LockStateBehaviorWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.LockTypeSettingWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.PermissionWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.ProvisioningWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupSamsungAccountWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SetupWorkType
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.SmartSwitchDataRestoreWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.StartHomeActivityWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.StartMoveWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.StartSettingsWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.WelcomeWorkImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.setupwork.WorkExecutor
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PasswordStateContext
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PasswordStateContextImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PasswordStateContextListener
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinConfirmWrongStateImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinIntroStateImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinNeedToConfirmStateImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinState
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContext
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContextImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContextListener
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome.SamsungAccountChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome.SamsungAccountCheckerImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome.TermsAndConditionsHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.welcome.TermsAndConditionsHelperImpl
import com.samsung.knox.securefolder.provisioning.switcher.SwitchController
import com.samsung.knox.securefolder.provisioning.switcher.SwitchControllerImpl
import com.samsung.knox.securefolder.provisioning.switcher.welnetix.WelnetixActionFactory
import com.samsung.knox.securefolder.provisioning.util.AppUpdateUtil
import com.samsung.knox.securefolder.provisioning.util.AppUpdateUtilImpl
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelper
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelperImpl
import com.samsung.knox.securefolder.provisioning.util.UserRestrictionHelper
import com.samsung.knox.securefolder.provisioning.util.UserRestrictionHelperImpl
import com.samsung.knox.securefolder.provisioning.util.string.PhoneStringGetterImpl
import com.samsung.knox.securefolder.provisioning.util.string.StringGetterFactory
import com.samsung.knox.securefolder.provisioning.util.string.TabletStringGetterImpl
import com.samsung.knox.securefolder.provisioning.wrapper.SeMobileServiceSessionFactoryWrapper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.component.get
import org.koin.core.module.LazyModule
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.lazyModule
import org.koin.dsl.module

/**
 * Supplies the two module builders and the self-check required by `KoinModule`. Nothing here holds
 * state, so each returned module is independent of the class instance.
 */
class ProvisioningModule : KoinModule {
    /**
     * A property with a custom getter runs its body on every read, so each access builds a new
     * `Module` object holding the same definitions. Read it once when loading Koin, or duplicate
     * definitions will be built.
     */
    override val module: Module
        get() = module {
            // Helper, Executor
            factory<SecureFolderTileServiceHelper> { SecureFolderTileServiceHelperImpl() }
            // Each `factory` builds a new instance on every `get`. No object is shared between
            // callers here, so per-instance state in these helpers does not leak across screens.
            factory<SwitchController> { SwitchControllerImpl() }
            // This is a `single`, so one instance is shared across every caller in the Koin
            // container. Any running flag it keeps is therefore seen by all users, unlike the
            // factories around it.
            single<ProvisioningRunningChecker> { ProvisioningRunningCheckerImpl() }

            // 셋업 관련 업무 WorkExecutor type
            factory<WorkExecutor>(named(SetupWorkType.Welcome)) { WelcomeWorkImpl() }
            // Every executor is bound to the same `WorkExecutor` type and told apart only by its
            // `SetupWorkType` qualifier, so a caller must pass the exact qualifier. There is no
            // unqualified `WorkExecutor` definition, so `get<WorkExecutor>()` without `named(...)`
            // cannot resolve. Adding a new setup step needs both a line here and a matching line
            // in `injectionTest`.
            factory<WorkExecutor>(named(SetupWorkType.Permission)) { PermissionWorkImpl() }
            // The `SetName` key maps to `ProvisioningWorkImpl` and not to a name-specific class.
            // Keep this mapping in mind when tracing which executor runs for that step.
            factory<WorkExecutor>(named(SetupWorkType.SetName)) { ProvisioningWorkImpl() }
            factory<WorkExecutor>(named(SetupWorkType.SecuritySettings)) { LockTypeSettingWorkImpl() }
            factory<WorkExecutor>(named(SetupWorkType.LockStateBehavior)) { LockStateBehaviorWorkImpl() }
            factory<WorkExecutor>(named(SetupWorkType.StartHomeActivity)) { StartHomeActivityWorkImpl() }
            factory<WorkExecutor>(named(SetupWorkType.StartSettings)) { StartSettingsWorkImpl() }
            factory<WorkExecutor>(named(SetupWorkType.StartMove)) { StartMoveWorkImpl() }
            factory<WorkExecutor>(named(SetupWorkType.RestoreDataPassword)) { SmartSwitchDataRestoreWorkImpl() }
            factory<WorkExecutor>(named(SetupWorkType.SetupSamsungAccount)) { SetupSamsungAccountWorkImpl() }

            //Preference Helper
            factory<ProvisioningPreferenceHelper> { ProvisioningPreferenceHelperImpl() }
        }

    /**
     * Uses a different Koin DSL from `module` (`lazyModule`), so its definitions can only be
     * resolved once this lazy module has been loaded into the container. Like `module`, the getter
     * builds a fresh object on each read.
     */
    override val lazyModule: LazyModule
        get() = lazyModule {
            // checker
            factory<PasswordChecker>(named("lock_checker")) { PasswordCheckerImpl(4, 256) }
            factory<PasswordChecker>(named("lock_pin_checker")) { PasswordCheckerImpl(4, 256) }
            // The lambda destructures its first injected parameter as a `PinStateContextListener`.
            // A `get<PinStateContext>` must therefore pass one through `parametersOf`, otherwise
            // resolution fails at runtime rather than at compile time.
            factory<PinStateContext> { (listener: PinStateContextListener) ->
                PinStateContextImpl(listener)
            }
            // The PIN states are keyed by plain string qualifiers. Callers must use these literals
            // exactly, as `injectionTest` does, because a typo such as "Intro" resolves nothing.
            factory<PinState>(named("INTRO")) { PinIntroStateImpl() }
            factory<PinState>(named("NEED_TO_CONFIRM")) { PinNeedToConfirmStateImpl() }
            factory<PinState>(named("CONFIRM_WRONG")) { PinConfirmWrongStateImpl() }

            // policy
            single<PolicyParser> { PolicyParserImpl() }
            factory<PolicyApplier> { PolicyApplierImpl() }
            factory<PolicyAgent> { PolicyAgentImpl() }
            factory<ProvisioningTasksFactory> { ProvisioningTasksFactoryImpl() }

            // Mirrors the PIN context. The listener comes in positionally through `parametersOf`
            // and is handed straight to the constructor, so every `PasswordStateContext` is tied
            // to the listener given at resolution time.
            factory<PasswordStateContext> { (listener: PasswordStateContextListener) ->
                PasswordStateContextImpl(listener)
            }
            factory<SetupThemeHelper> { SetupThemeHelperImpl() }
            factory<TermAndConditionHelper> { TermAndConditionHelperImpl() }
            factory<ProvisioningHelper> { ProvisioningHelperImpl() }
            factory<ProvisioningExecutor> { ProvisioningExecutorImpl() }
            factory<SetupIntentUtil> { SetupIntentUtilImpl() }
            factory<AnimationHelper> { AnimationHelperImpl() }
            factory<LockSettingsUtil> { LockSettingsUtilImpl() }
            factory<AppUpdateUtil> { AppUpdateUtilImpl() }
            // The concrete `WelnetixActionFactory` class is bound as its own type, so it is
            // resolved by class and not through an interface.
            factory<WelnetixActionFactory> { WelnetixActionFactory() }
            factory<ScreenLockType> { ScreenLockTypeImpl() }
            // Biometrics
            factory<BiometricsHelper> { BiometricsHelperImpl() }
            factory<ProvisioningAnimation> { ProvisioningAnimationImpl() }
            factory<GuideScreenHelper> { GuideScreenHelperImpl() }
            factory<SamsungAccountHelper> { SamsungAccountHelperImpl() }
            factory<SamsungAccountChecker> { SamsungAccountCheckerImpl() }
            factory<TermsAndConditionsHelper> { TermsAndConditionsHelperImpl() }
            factory<LockStatusHelper> { LockStatusHelperImpl() }
            factory<SetupStringHelper> { SetupStringHelperImpl() }
            // The unqualified `StringGetter` calls `StringGetterFactory().getStringGetter()` on
            // every resolution, so the implementation is chosen when `get` runs and not when the
            // module is built.
            factory<StringGetter> {
                StringGetterFactory().getStringGetter()
            }
            // Qualified and unqualified definitions are separate keys in Koin.
            // `named(DisplayType.Phone)` always yields `PhoneStringGetterImpl`, whatever the
            // unqualified factory would pick, which lets a caller force a display type.
            factory<StringGetter>(named(DisplayType.Phone)) {
                PhoneStringGetterImpl()
            }
            factory<StringGetter>(named(DisplayType.Tablet)) {
                TabletStringGetterImpl()
            }

            // Initializer task helper
            factory<LockSetupCompleteHelper> { LockSetupCompleteHelperImpl() }
            // The callback is taken from the injected parameters and held by the created helper.
            // Each request gets its own helper bound to the callback passed in.
            factory<HideStateHelper> { (callback: HideStateHelperCallback) ->
                HideStateHelperImpl(callback)
            }
            factory<UserRestrictionHelper> { UserRestrictionHelperImpl() }
            factory<SeMobileServiceSessionFactoryWrapper> { SeMobileServiceSessionFactoryWrapper() }
            // Built with a `SamsungAccountTaskCallback`, which receives either
            // `onFailedGuidRequest` or `onResponseGuid`. The GUID passed to the latter is typed
            // `String?`, so listeners must handle null.
            factory<SemsManager> { (callback: SamsungAccountTaskCallback) ->
                SemsManagerImpl(callback)
            }
            factory<GuidHelper> { GuidHelperImpl() }
            // Needs a `SamsungAccountVerifyHelperCallback` through `parametersOf`. Without one,
            // resolution throws.
            factory<SamsungAccountVerifyHelper> { (callback: SamsungAccountVerifyHelperCallback) ->
                SamsungAccountVerifyHelperImpl(callback)
            }
            factory<SamsungAccountTask> { SamsungAccountTaskImpl() }
            factory<PrivacyDisplayModeHelper> { PrivacyDisplayModeHelperImpl() }
            factory<LockTypeHelper> { LockTypeHelperImpl() }

            // Activity Scoped - LockType Menu Handler
            factory<LockTypePortraitMenuHandler> { (binding: LockTypeMenuBinding, sendValue: (Int) -> Boolean) ->
                LockTypePortraitMenuHandlerImpl(binding, sendValue)
            }
            // The parameters are destructured by position: the `(Int) -> Boolean` first and then
            // the `() -> Unit`. Passing them in the other order fails the cast at resolution, as
            // the portrait handler's order is binding first and then lambda.
            factory<LockTypeLandscapeMenuHandler> { (sendValue: (Int) -> Boolean, proceed: () -> Unit) ->
                LockTypeLandscapeMenuHandlerImpl(sendValue, proceed)
            }
            // Registers `ProvisioningViewModel` with the androidx `viewModel` DSL, so UI code
            // normally obtains it through Koin's view model helpers tied to a
            // `ViewModelStoreOwner`.
            viewModel { ProvisioningViewModel() }

            // LockTypeDialogMenuHandler
            factory<LockTypeDialogMenuHandler> {
                LockTypeDialogMenuHandlerImpl()
            }
            // A plain factory with no parameters, so the dialog manager and the dialog menu
            // handler are independent instances unless the caller links them.
            factory<LockTypeDialogManager> {
                LockTypeDialogManagerImpl()
            }
        }

    /**
     * Resolves each definition from both modules one by one and returns true. Any unresolvable
     * type, wrong qualifier or wrong parameter count makes `get` throw, so the true result is
     * reached only when all lookups succeed. The resolved objects are discarded, and this call
     * needs the lazy module to be loaded first.
     */
    override fun injectionTest(activity: Activity): Boolean {
        // Both checker qualifiers are requested separately because they are distinct keys, even
        // though their construction is the same.
        get<PasswordChecker>(named("lock_checker"))
        get<PasswordChecker>(named("lock_pin_checker"))
        // The anonymous listener has empty bodies. It exists only so that the factory's positional
        // parameter is present with the right type, and none of its callbacks does anything if the
        // context calls them during construction.
        get<PinStateContext> {
            parametersOf(object : PinStateContextListener {
                override fun complete(pin: String) {}

                override fun emptyPinText() {}

                override fun showCurrentPin(pin: String) {}

                override fun updateAllSelectionOnPin(allSelection: Boolean) {}

                override fun updateHeaderText(text: String) {}

                override fun updateNextEnable(enable: Boolean) {}

                override fun updatePinState(stateName: String) {}

                override fun updateRightButtonText(text: String) {}

                override fun updateVisibilityForConfirmWithoutTapOk(enable: Boolean) {}
            })
        }
        // The string literals must match those in the lazy module exactly, or these calls throw.
        get<PinState>(named("INTRO"))
        get<PinState>(named("NEED_TO_CONFIRM"))
        get<PinState>(named("CONFIRM_WRONG"))
        // One lookup per `SetupWorkType` qualifier covers all ten executors registered in
        // `module`.
        get<WorkExecutor>(named(SetupWorkType.Welcome))
        get<WorkExecutor>(named(SetupWorkType.Permission))
        get<WorkExecutor>(named(SetupWorkType.SetName))
        get<WorkExecutor>(named(SetupWorkType.SecuritySettings))
        get<WorkExecutor>(named(SetupWorkType.LockStateBehavior))
        get<WorkExecutor>(named(SetupWorkType.StartHomeActivity))
        get<WorkExecutor>(named(SetupWorkType.StartSettings))
        get<WorkExecutor>(named(SetupWorkType.StartMove))
        get<WorkExecutor>(named(SetupWorkType.RestoreDataPassword))
        get<WorkExecutor>(named(SetupWorkType.SetupSamsungAccount))

        // Resolving the `single` parser here creates the shared instance, so later callers receive
        // this same object.
        get<PolicyParser>()
        get<PolicyApplier>()
        get<PolicyAgent>()
        get<ProvisioningTasksFactory>()
        get<SwitchController>()
        get<ProvisioningRunningChecker>()
        // The password listener has fewer methods than the PIN listener. It has no
        // `updatePinState` or `updateVisibilityForConfirmWithoutTapOk`, so the object written here
        // must implement only the interface's own members.
        get<PasswordStateContext> {
            parametersOf(object : PasswordStateContextListener {
                override fun complete(password: String) {}

                override fun emptyPasswordText() {}

                override fun showCurrentPassword(password: String) {}

                override fun updateAllSelectionOnPassword(allSelection: Boolean) {}

                override fun updateHeaderText(text: String) {}

                override fun updateNextEnable(enable: Boolean) {}

                override fun updateRightButtonText(text: String) {}
            })
        }
        get<SetupThemeHelper>()
        get<TermAndConditionHelper>()
        get<ProvisioningHelper>()
        get<ProvisioningExecutor>()
        get<SetupIntentUtil>()
        get<AnimationHelper>()
        get<LockSettingsUtil>()
        get<SecureFolderTileServiceHelper>()
        get<AppUpdateUtil>()
        get<WelnetixActionFactory>()
        get<ProvisioningPreferenceHelper>()
        //Activity Scoped - LockType Menu Handler
        get<LockTypePortraitMenuHandler> {
            // The binding returns a null `DividerButtonLayout` and the lambda always answers
            // false. This satisfies the portrait factory's two positional parameters, in the same
            // order as the definition.
            parametersOf(object : LockTypeMenuBinding {
                override fun getDividerButtonLayout(): DividerButtonLayout? = null
            }, { _: Int -> false })
        }
        // Passes the `(Int) -> Boolean` lambda first and the empty `() -> Unit` second, in the
        // order the landscape factory destructures them.
        get<LockTypeLandscapeMenuHandler> { parametersOf({ _: Int -> false }, {}) }
        get<LockTypeDialogMenuHandler>()
        get<LockTypeDialogManager>()

        get<ScreenLockType>()
        get<BiometricsHelper>()
        get<ProvisioningAnimation>()
        get<GuideScreenHelper>()
        get<SamsungAccountHelper>()
        get<SamsungAccountChecker>()
        get<TermsAndConditionsHelper>()
        get<LockStatusHelper>()
        // Resolved directly with `get` rather than through a `ViewModelStoreOwner`, so this only
        // checks that the definition can be built.
        get<ProvisioningViewModel>()
        get<SetupStringHelper>()
        // The unqualified getter runs `StringGetterFactory` at this point. The two qualified
        // lookups after it check the fixed phone and tablet bindings as separate keys.
        get<StringGetter>()
        get<StringGetter>(named(DisplayType.Phone))
        get<StringGetter>(named(DisplayType.Tablet))

        // Initializer
        get<LockSetupCompleteHelper>()
        // A no-op `updateUI` callback is enough to satisfy the helper's constructor parameter.
        get<HideStateHelper> {
            parametersOf(object : HideStateHelperCallback {
                override fun updateUI() {}
            })
        }
        get<UserRestrictionHelper>()
        get<SeMobileServiceSessionFactoryWrapper>()
        // Both callbacks are empty. The nullable `guid` parameter has to keep the `String?`
        // signature to override the interface method.
        get<SemsManager> {
            parametersOf(object : SamsungAccountTaskCallback {
                override fun onFailedGuidRequest() {}

                override fun onResponseGuid(guid: String?) {}
            })
        }
        get<GuidHelper>()
        // Supplies a verify callback whose two cases do nothing, so only construction of the
        // helper is checked.
        get<SamsungAccountVerifyHelper> {
            parametersOf(object : SamsungAccountVerifyHelperCallback {
                override fun handleNotVerifiedGuidCase() {}

                override fun handleVerifiedGuidCase() {}
            })
        }
        get<SamsungAccountTask>()
        get<PrivacyDisplayModeHelper>()
        get<LockTypeHelper>()
        // Reached only when none of the earlier `get` calls threw. Failures surface as exceptions,
        // never as a false return.
        return true
    }
}
