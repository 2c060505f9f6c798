/*
 * Koin definition that satisfies FontScale requests with a newly constructed FontScaleImpl,
 * without consulting the scope or parameters Koin passes in.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.ui.FontScale
import com.samsung.knox.securefolder.common.util.ui.FontScaleImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object FontScaleDefinition : Function2<Scope, DefinitionParameters, FontScale> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): FontScale =
        FontScaleImpl()
}
