/*
 * Koin definition for SemSystemPropertiesUtil, a concrete class registered under its own type
 * rather than behind an interface. Each invoke constructs one with no arguments.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.SemSystemPropertiesUtil

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SemSystemPropertiesUtilDefinition :
    Function2<Scope, DefinitionParameters, SemSystemPropertiesUtil> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): SemSystemPropertiesUtil =
        SemSystemPropertiesUtil()
}
