/*
 * Koin definition that returns a new DeviceUtilImpl under the DeviceUtil interface type. Neither
 * the scope nor the parameters affect the result.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.DeviceUtil
import com.samsung.knox.securefolder.common.util.DeviceUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object DeviceUtilDefinition : (Scope, DefinitionParameters) -> DeviceUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DeviceUtil = DeviceUtilImpl()
}
