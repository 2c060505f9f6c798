/*
 * Koin definition that returns a new SamsungAccountUtilImpl as the SamsungAccountUtil interface.
 * Since the scope and parameters are ignored, every call constructs an independent instance
 * without injected arguments.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtil
import com.samsung.knox.securefolder.common.helper.samsungaccount.SamsungAccountUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SamsungAccountUtilDefinition : (Scope, DefinitionParameters) -> SamsungAccountUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SamsungAccountUtil = SamsungAccountUtilImpl()
}
