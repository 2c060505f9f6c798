/*
 * Koin definition that returns a new SmartSwitchUtilImpl under the SmartSwitchUtil interface,
 * ignoring the scope and parameters it is given.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.SmartSwitchUtil
import com.samsung.knox.securefolder.common.util.SmartSwitchUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SmartSwitchUtilDefinition : (Scope, DefinitionParameters) -> SmartSwitchUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SmartSwitchUtil = SmartSwitchUtilImpl()
}
