/*
 * Supplies the AISuggestion binding as a Koin definition. It is an object shaped like Koin's
 * Scope-and-parameters lambda, and each resolution gets a new AISuggestionImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.aiSuggestion.AISuggestion
import com.samsung.knox.securefolder.launcher.aiSuggestion.AISuggestionImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object AISuggestionDefinition :
    Function2<Scope, DefinitionParameters, AISuggestion> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AISuggestion =
        AISuggestionImpl()
}
