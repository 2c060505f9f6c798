/*
 * Supplies the keyguard manager wrapper to Koin, built anew per request because WrapperModule
 * declares it with factory.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwKeyguardManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwKeyguardManagerWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwKeyguardManagerWrapperDefinition : Function2<Scope, DefinitionParameters, SfwKeyguardManagerWrapper> {
    /**
     * The return type is the interface, so consumers must ask Koin for SfwKeyguardManagerWrapper,
     * not for the Impl.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwKeyguardManagerWrapper =
        SfwKeyguardManagerWrapperImpl()
}
