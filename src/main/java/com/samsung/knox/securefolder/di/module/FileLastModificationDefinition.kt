/*
 * Koin definition supplying FileLastModificationImpl for the FileLastModification interface.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.file.FileLastModification
import com.samsung.knox.securefolder.common.util.file.FileLastModificationImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object FileLastModificationDefinition :
    Function2<Scope, DefinitionParameters, FileLastModification> {

    /**
     * Both arguments are unused. Swapping the implementation means changing only this expression,
     * because consumers resolve the interface type rather than the class.
     */
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): FileLastModification = FileLastModificationImpl()
}
