/*
 * Builds the CustomizeRepository binding for Koin as a reusable definition object rather than an
 * inline lambda.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.model.CustomizeRepository
import com.samsung.knox.securefolder.launcher.model.CustomizeRepositoryImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
 * As a Function2 over Scope and ParametersHolder it matches Koin's definition signature; whether
 * one instance is cached depends on how a module registers it, not on this code.
 */
internal object CustomizeRepositoryDefinition :
    Function2<Scope, DefinitionParameters, CustomizeRepository> {

    /**
     * Produces CustomizeRepositoryImpl as CustomizeRepository, a separate type from Repository
     * with its own definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CustomizeRepository =
        CustomizeRepositoryImpl()
}
