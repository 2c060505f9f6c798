/*
 * Koin definition that resolves ExternalStorageUtil to ExternalStorageUtilImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.file.ExternalStorageUtil
import com.samsung.knox.securefolder.common.util.file.ExternalStorageUtilImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object ExternalStorageUtilDefinition :
    Function2<Scope, DefinitionParameters, ExternalStorageUtil> {

    /**
     * Builds the implementation with its no-argument constructor, so nothing from the scope or
     * parameters reaches it, and every invocation returns a separate object.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExternalStorageUtil =
        ExternalStorageUtilImpl()
}
