package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.SfwDesktopModeHelper
import com.samsung.knox.securefolder.common.wrapper.android.SfwDesktopModeHelperImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Bound with single, so this runs once per container and every SfwDesktopModeHelper injection
 * shares the result.
 */
internal object SfwDesktopModeHelperDefinition : (Scope, DefinitionParameters) -> SfwDesktopModeHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SfwDesktopModeHelper = SfwDesktopModeHelperImpl()
}
