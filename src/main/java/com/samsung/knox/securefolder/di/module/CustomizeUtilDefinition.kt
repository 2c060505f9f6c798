/*
 * Koin definition that creates a CustomizeUtilImpl and exposes it as the CustomizeUtil interface,
 * without reading the scope or any passed parameters.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.customize.CustomizeUtil
import com.samsung.knox.securefolder.launcher.customize.CustomizeUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object CustomizeUtilDefinition : (Scope, DefinitionParameters) -> CustomizeUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CustomizeUtil = CustomizeUtilImpl()
}
