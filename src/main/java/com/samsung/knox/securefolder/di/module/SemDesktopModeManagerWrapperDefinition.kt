/*
 * Supplies Koin's factory for the desktop mode manager wrapper, and each resolution creates a
 * separate SemDesktopModeManagerWrapperImpl.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.SemDesktopModeManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.SemDesktopModeManagerWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SemDesktopModeManagerWrapperDefinition : Function2<Scope, DefinitionParameters, SemDesktopModeManagerWrapper> {
    /**
     * No arguments reach the constructor, so any parameters a caller passes when resolving are
     * dropped.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SemDesktopModeManagerWrapper =
        SemDesktopModeManagerWrapperImpl()
}
