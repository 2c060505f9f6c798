/*
 * Koin factory definition that instantiates SfwSettingsWrapper directly, with no interface and
 * Impl split.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwSettingsWrapperDefinition : Function2<Scope, DefinitionParameters, SfwSettingsWrapper> {
    /**
     * A new SfwSettingsWrapper is returned per resolution, so Koin hands each caller its own
     * instance.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwSettingsWrapper =
        SfwSettingsWrapper()
}
