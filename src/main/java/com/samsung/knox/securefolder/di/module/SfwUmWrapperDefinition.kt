/*
 * Koin definition for the SfwUmWrapper factory binding, yielding a fresh SfwUmWrapperImpl on each
 * resolution.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUmWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwUmWrapperDefinition : Function2<Scope, DefinitionParameters, SfwUmWrapper> {
    /**
     * Ignores its scope and parameters, so the binding depends on no other definition.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwUmWrapper =
        SfwUmWrapperImpl()
}
