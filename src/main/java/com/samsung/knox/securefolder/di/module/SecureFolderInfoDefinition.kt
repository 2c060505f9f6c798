/*
 * Koin definition resolving SecureFolderInfo to SecureFolderInfoImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.SecureFolderInfo
import com.samsung.knox.securefolder.common.util.SecureFolderInfoImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SecureFolderInfoDefinition :
    Function2<Scope, DefinitionParameters, SecureFolderInfo> {

    /**
     * Receives Koin's scope and parameters but passes neither to the implementation's constructor.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SecureFolderInfo =
        SecureFolderInfoImpl()
}
