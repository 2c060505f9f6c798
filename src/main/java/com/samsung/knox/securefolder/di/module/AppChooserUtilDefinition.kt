/*
 * Koin definition that returns a new AppChooserUtilImpl as AppChooserUtil, so callers resolve the
 * interface. The scope and parameters are not used.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.util.AppChooserUtil
import com.samsung.knox.securefolder.launcher.util.AppChooserUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object AppChooserUtilDefinition : (Scope, DefinitionParameters) -> AppChooserUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AppChooserUtil = AppChooserUtilImpl()
}
