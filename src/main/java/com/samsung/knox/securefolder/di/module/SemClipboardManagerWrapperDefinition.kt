/*
 * Provides the clipboard manager wrapper to Koin as a factory definition, which yields a new
 * implementation per request.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.samsung.SemClipboardManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.samsung.SemClipboardManagerWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SemClipboardManagerWrapperDefinition : Function2<Scope, DefinitionParameters, SemClipboardManagerWrapper> {
    /**
     * Returns the Impl under the interface type, so Koin keys the binding by
     * SemClipboardManagerWrapper rather than by the concrete class.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SemClipboardManagerWrapper =
        SemClipboardManagerWrapperImpl()
}
