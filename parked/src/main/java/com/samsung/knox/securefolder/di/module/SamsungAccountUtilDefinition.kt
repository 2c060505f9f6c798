package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.SamsungAccountUtil
import com.samsung.knox.securefolder.common.util.SamsungAccountUtilImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Bound under the SamsungAccountUtil type; a fresh SamsungAccountUtilImpl is made for each lookup.
 */
internal object SamsungAccountUtilDefinition : (Scope, DefinitionParameters) -> SamsungAccountUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SamsungAccountUtil = SamsungAccountUtilImpl()
}
