/*
 * Koin definition that answers requests for the general PasswordChecker type with
 * LockPasswordChecker. Any consumer that injects PasswordChecker through this definition receives
 * that implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.PasswordChecker
import com.samsung.knox.securefolder.setup.util.LockPasswordChecker

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object LockPasswordCheckerDefinition :
    Function2<Scope, DefinitionParameters, PasswordChecker> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): PasswordChecker =
        LockPasswordChecker()
}
