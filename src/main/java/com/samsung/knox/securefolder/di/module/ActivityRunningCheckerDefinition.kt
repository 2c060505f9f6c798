/*
 * Koin definition mapping ActivityRunningChecker to ActivityRunningCheckerImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.lifecycle.ActivityRunningChecker
import com.samsung.knox.securefolder.common.util.lifecycle.ActivityRunningCheckerImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object ActivityRunningCheckerDefinition :
    Function2<Scope, DefinitionParameters, ActivityRunningChecker> {

    /**
     * Scope and parameters are ignored. Whether the returned instance is shared or rebuilt per
     * request depends on how this object is registered with Koin.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ActivityRunningChecker =
        ActivityRunningCheckerImpl()
}
