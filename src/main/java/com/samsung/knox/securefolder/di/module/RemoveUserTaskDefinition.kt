/*
 * Koin definition binding RemoveUserTask to RemoveUserTaskImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.task.RemoveUserTask
import com.samsung.knox.securefolder.common.task.RemoveUserTaskImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object RemoveUserTaskDefinition :
    Function2<Scope, DefinitionParameters, RemoveUserTask> {

    /**
     * Each invocation constructs a new task object. The scope and parameters arguments are
     * accepted only to match Koin's definition signature.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RemoveUserTask =
        RemoveUserTaskImpl()
}
