/*
 * Koin definition that returns a new PackageUtilImpl as PackageUtil, using nothing from the scope
 * or the definition parameters it receives.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.PackageUtil
import com.samsung.knox.securefolder.common.util.PackageUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object PackageUtilDefinition : (Scope, DefinitionParameters) -> PackageUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PackageUtil = PackageUtilImpl()
}
