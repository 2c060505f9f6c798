/*
 * Koin definition for the autofill service wrapper, registered as a factory, so each injection
 * gets its own SfwAutoFillServiceWrapperImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAutoFillServiceWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAutoFillServiceWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwAutoFillServiceWrapperDefinition : Function2<Scope, DefinitionParameters, SfwAutoFillServiceWrapper> {
    /**
     * Neither argument is read, and the instance is built with no dependencies.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwAutoFillServiceWrapper =
        SfwAutoFillServiceWrapperImpl()
}
