/*
 * Koin definition that answers ThemeUtil requests with a new ThemeUtilImpl, built without using
 * the scope or parameters passed to invoke.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.ui.ThemeUtil
import com.samsung.knox.securefolder.common.util.ui.ThemeUtilImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object ThemeUtilDefinition : Function2<Scope, DefinitionParameters, ThemeUtil> {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): ThemeUtil =
        ThemeUtilImpl()
}
