/*
 * Koin definition that resolves the CustomizeCaller interface to CustomizeCallerImpl, so consumers
 * depend only on the interface.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.util.CustomizeCaller
import com.samsung.knox.securefolder.launcher.util.CustomizeCallerImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object CustomizeCallerDefinition : Function2<Scope, DefinitionParameters, CustomizeCaller> {

    /**
     * Neither argument is read, and each call yields a new instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CustomizeCaller =
        CustomizeCallerImpl()

}
