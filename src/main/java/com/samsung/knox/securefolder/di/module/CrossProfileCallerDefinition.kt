/*
 * Koin definition object that implements Function2 over Scope and the parameters holder, imported
 * under the DefinitionParameters alias. This lets it stand wherever Koin expects a definition
 * lambda returning CrossProfileCaller.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.provider.CrossProfileCaller
import com.samsung.knox.securefolder.provider.SecureFolderCrossProfileCallerImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object CrossProfileCallerDefinition : Function2<Scope, DefinitionParameters, CrossProfileCaller> {

    /**
     * Binds CrossProfileCaller to SecureFolderCrossProfileCallerImpl; no constructor arguments, so scope and
     * parameters are irrelevant.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CrossProfileCaller = SecureFolderCrossProfileCallerImpl()
}
