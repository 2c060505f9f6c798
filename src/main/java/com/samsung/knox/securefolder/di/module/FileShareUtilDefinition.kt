/*
 * Koin definition binding FileShareUtil to FileShareUtilImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.rcpcomponents.util.FileShareUtil
import com.samsung.knox.securefolder.rcpcomponents.util.FileShareUtilImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object FileShareUtilDefinition :
    Function2<Scope, DefinitionParameters, FileShareUtil> {

    /**
     * Constructed with no arguments, so any injection parameters supplied at resolution are
     * ignored here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): FileShareUtil =
        FileShareUtilImpl()
}
