/*
 * Hands Koin a constructor for the content provider wrapper, and WrapperModule binds it as a
 * factory, so Koin does not reuse instances.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentProviderWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwContentProviderWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwContentProviderWrapperDefinition : Function2<Scope, DefinitionParameters, SfwContentProviderWrapper> {
    /**
     * The declared return type is the interface, and that is the type Koin registers.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwContentProviderWrapper =
        SfwContentProviderWrapperImpl()
}
