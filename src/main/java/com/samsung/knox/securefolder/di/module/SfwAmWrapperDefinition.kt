/*
 * Builds the SfwAmWrapper binding, which WrapperModule declares as a single, so this runs once per
 * Koin container.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwAmWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwAmWrapperDefinition : Function2<Scope, DefinitionParameters, SfwAmWrapper> {
    /**
     * Koin caches this result, so all consumers share the one instance.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwAmWrapper =
        SfwAmWrapperImpl()
}
