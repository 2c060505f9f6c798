/*
 * Koin definition that creates a NameUtilImpl exposed as NameUtil. It takes no dependencies from
 * the scope and ignores any supplied parameters.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.rcpcomponents.helper.NameUtil
import com.samsung.knox.securefolder.rcpcomponents.helper.NameUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object NameUtilDefinition : (Scope, DefinitionParameters) -> NameUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NameUtil = NameUtilImpl()
}
