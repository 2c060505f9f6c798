/*
 * Registers the setup and provisioning dependencies in a Koin module, which callers obtain through
 * getModule. Most bindings are factories, so each injection builds a new instance, while the
 * provisioning-running checker is a single that all callers share. Two bindings need a runtime
 * argument supplied at resolution time, and the three pin states share one interface and differ
 * only by name qualifier.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParams
import com.samsung.knox.securefolder.common.wrapper.knox.SfwContainerCreationParamsImpl
import com.samsung.knox.securefolder.policyagent.PolicyParser
import com.samsung.knox.securefolder.setup.util.SetupIntentHelper
import com.samsung.knox.securefolder.setup.util.SetupIntentHelperImpl
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelper
import com.samsung.knox.securefolder.provisioning.util.SetupStringHelperImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.ProvisioningRunningChecker
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.ProvisioningRunningCheckerImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningHelper
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.provisioning.ProvisioningHelperImpl
import com.samsung.knox.securefolder.provisioning.helper.SamsungAccountTaskCallback
import com.samsung.knox.securefolder.provisioning.helper.SemsManager
import com.samsung.knox.securefolder.provisioning.helper.SemsManagerImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinConfirmWrongStateImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinIntroStateImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinNeedToConfirmStateImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinState
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContext
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContextImpl
import com.samsung.knox.securefolder.provisioning.setup.viewmodel.state.PinStateContextListener
import com.samsung.knox.securefolder.provisioning.switcher.SwitchController
import com.samsung.knox.securefolder.provisioning.switcher.SwitchControllerImpl
import com.samsung.knox.securefolder.provisioning.switcher.welnetix.WelnetixActionFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

class SetupModule : SecureFolderKoinModule {

    /**
     * Each call builds a new Module object, but the lambdas inside run only when Koin resolves a
     * binding.
     */
    override fun getModule(): Module = module {

        factory<SfwContainerCreationParams> { SfwContainerCreationParamsImpl() }

        factory<SwitchController> { SwitchControllerImpl() }

        factory<ProvisioningHelper> { ProvisioningHelperImpl() }

        factory { PolicyParser() }

        factory { WelnetixActionFactory() }

        // The callback must be passed as an injection parameter, for example with parametersOf;
        // resolving SemsManager without one fails, because the lambda destructures the first
        // parameter.
        factory<SemsManager> { (callback: SamsungAccountTaskCallback) -> SemsManagerImpl(callback) }

        // Single rather than factory, so every injection site gets the same instance and any state
        // it keeps is shared.
        single<ProvisioningRunningChecker> { ProvisioningRunningCheckerImpl() }

        factory<SetupStringHelper> { SetupStringHelperImpl() }

        // Like SemsManager, this needs its listener passed as a parameter, and each resolution
        // creates a separate context bound to that listener.
        factory<PinStateContext> { (listener: PinStateContextListener) ->
            PinStateContextImpl(listener)
        }
        // PinState must be requested with one of these exact qualifier strings, because an
        // unqualified request matches none of the three definitions.
        factory<PinState>(named("INTRO")) { PinIntroStateImpl() }
        factory<PinState>(named("NEED_TO_CONFIRM")) { PinNeedToConfirmStateImpl() }
        factory<PinState>(named("CONFIRM_WRONG")) { PinConfirmWrongStateImpl() }

        factory<SetupIntentHelper> { SetupIntentHelperImpl() }
    }
}
