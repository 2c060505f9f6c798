/*
 * Builds the SfwSemRCMWrapper binding for Koin, creating a new SfwSemRCMWrapperImpl each time the
 * factory is resolved.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSemRCMWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwSemRCMWrapperDefinition : Function2<Scope, DefinitionParameters, SfwSemRCMWrapper> {
    /**
     * Scope and parameters go unused, and the constructor takes no arguments.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwSemRCMWrapper =
        SfwSemRCMWrapperImpl()
}
