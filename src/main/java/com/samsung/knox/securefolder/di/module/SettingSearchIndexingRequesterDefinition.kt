/*
 * Gives Koin a definition object for SettingSearchIndexingRequester, usable anywhere a
 * Scope-and-parameters definition lambda is expected.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.SettingSearchIndexingRequester
import com.samsung.knox.securefolder.common.util.SettingSearchIndexingRequesterImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SettingSearchIndexingRequesterDefinition :
        Function2<Scope, DefinitionParameters, SettingSearchIndexingRequester> {
    /**
     * Neither argument is read, so every invocation returns a fresh implementation.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SettingSearchIndexingRequester {
        return SettingSearchIndexingRequesterImpl()
    }
}
