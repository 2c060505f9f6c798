/*
 * Koin definition that binds the concrete CrossIntentSetter to its own type. Each invoke builds a
 * new CrossIntentSetter without reading the scope or the passed parameters.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.CrossIntentSetter

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object CrossIntentSetterDefinition :
    Function2<Scope, DefinitionParameters, CrossIntentSetter> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CrossIntentSetter =
        CrossIntentSetter()
}
