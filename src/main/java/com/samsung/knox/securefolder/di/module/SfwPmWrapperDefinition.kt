/*
 * Koin factory definition for SfwPmWrapper, which is constructed directly with no separate Impl
 * class.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPmWrapper
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwPmWrapperDefinition : Function2<Scope, DefinitionParameters, SfwPmWrapper> {
    /**
     * Koin registers this binding under SfwPmWrapper itself.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwPmWrapper =
        SfwPmWrapper()
}
