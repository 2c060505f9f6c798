/*
 * Koin factory definition for the environment wrapper, returning a fresh SfwEnvironmentWrapperImpl
 * every time it is resolved.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwEnvironmentWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwEnvironmentWrapperDefinition : Function2<Scope, DefinitionParameters, SfwEnvironmentWrapper> {
    /**
     * Nothing is fetched from the scope, so this binding depends on no other definition.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwEnvironmentWrapper =
        SfwEnvironmentWrapperImpl()
}
