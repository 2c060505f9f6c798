/*
 * Koin definition that provides RepositoryImpl for the Repository interface, built with no
 * arguments. Scope and parameters are unused, and each call constructs another instance.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.model.Repository
import com.samsung.knox.securefolder.launcher.model.RepositoryImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object RepositoryDefinition : Function2<Scope, DefinitionParameters, Repository> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): Repository =
        RepositoryImpl()
}
