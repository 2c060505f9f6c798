/*
 * Creates the content resolver wrapper for Koin's factory binding, producing a new
 * SfwContentResolverWrapperImpl on each resolution.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentResolverWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentResolverWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As an object, the definition itself is one stateless instance used by every lookup.
 */
internal object SfwContentResolverWrapperDefinition : Function2<Scope, DefinitionParameters, SfwContentResolverWrapper> {
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwContentResolverWrapper =
        SfwContentResolverWrapperImpl()
}
