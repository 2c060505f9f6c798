/*
 * Builds the PasswordChecker binding backed by SmartSwitchPasswordChecker as a reusable Koin
 * definition object.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.backuprestore.util.SmartSwitchPasswordChecker
import com.samsung.knox.securefolder.common.util.PasswordChecker

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Matches Koin's definition signature; neither the scope nor the parameters are read, so each call
 * gives an independent checker with no state shared between calls.
 */
internal object SmartSwitchPasswordCheckerDefinition :
    Function2<Scope, DefinitionParameters, PasswordChecker> {

    /**
     * Yields PasswordChecker, the same type LockPasswordCheckerDefinition returns; only the
     * concrete checker built differs.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PasswordChecker =
        SmartSwitchPasswordChecker()
}
