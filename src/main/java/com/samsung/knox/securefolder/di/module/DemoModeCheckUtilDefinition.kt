/*
 * Koin definition that constructs a new DemoModeCheckUtil directly, with no interface in between,
 * and ignores the scope and parameters.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.DemoModeCheckUtil
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object DemoModeCheckUtilDefinition : (Scope, DefinitionParameters) -> DemoModeCheckUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DemoModeCheckUtil = DemoModeCheckUtil()
}
