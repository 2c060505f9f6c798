/*
 * Koin definition mapping PackageManagerHelper to PackageManagerHelperImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.helper.PackageManagerHelper
import com.samsung.knox.securefolder.common.helper.PackageManagerHelperImpl

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object PackageManagerHelperDefinition :
    Function2<Scope, DefinitionParameters, PackageManagerHelper> {

    /**
     * No constructor arguments are passed, so nothing from the scope or the parameters holder is
     * handed to the helper here.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PackageManagerHelper =
        PackageManagerHelperImpl()
}
