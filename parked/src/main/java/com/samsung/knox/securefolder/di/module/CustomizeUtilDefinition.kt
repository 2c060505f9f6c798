package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.util.CustomizeUtil
import com.samsung.knox.securefolder.launcher.util.CustomizeUtilImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Lookups of CustomizeUtil get a new CustomizeUtilImpl; the scope is never consulted.
 */
internal object CustomizeUtilDefinition : (Scope, DefinitionParameters) -> CustomizeUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CustomizeUtil = CustomizeUtilImpl()
}
