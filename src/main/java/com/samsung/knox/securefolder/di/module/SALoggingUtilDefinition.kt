/*
 * Koin definition that creates an SALoggingUtilImpl exposed as SALoggingUtil. UtilModule registers
 * it as a single, so Koin runs this once and reuses the result.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.salogging.SALoggingUtil
import com.samsung.knox.securefolder.common.salogging.SALoggingUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SALoggingUtilDefinition : (Scope, DefinitionParameters) -> SALoggingUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SALoggingUtil = SALoggingUtilImpl()
}
