/*
 * Koin definition that creates an SfwDesktopModeHelperImpl exposed as SfwDesktopModeHelper.
 * UtilModule registers it as a single, so the instance is cached and shared rather than rebuilt
 * for each lookup.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.desktop.SfwDesktopModeHelper
import com.samsung.knox.securefolder.common.util.desktop.SfwDesktopModeHelperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwDesktopModeHelperDefinition : (Scope, DefinitionParameters) -> SfwDesktopModeHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SfwDesktopModeHelper = SfwDesktopModeHelperImpl()
}
