/*
 * Gives Koin a ready-made definition object that produces DevicePolicyManagerUtil.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtil
import com.samsung.knox.securefolder.common.util.DevicePolicyManagerUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object DevicePolicyManagerUtilDefinition :
        Function2<Scope, DefinitionParameters, DevicePolicyManagerUtil> {
    /**
     * Scope and parameters are ignored, and each call builds a new instance.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DevicePolicyManagerUtil {
        return DevicePolicyManagerUtilImpl()
    }
}
