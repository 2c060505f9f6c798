/*
 * Koin definition binding ShortcutStateUtil to ShortcutStateUtilImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.ShortcutStateUtil
import com.samsung.knox.securefolder.common.util.ShortcutStateUtilImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object ShortcutStateUtilDefinition :
    Function2<Scope, DefinitionParameters, ShortcutStateUtil> {

    /**
     * Ignores both arguments and returns a newly constructed implementation on every call. Any
     * sharing comes from how Koin registers this definition.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ShortcutStateUtil =
        ShortcutStateUtilImpl()
}
