/*
 * Retrieves SecureFolderInfo from Koin on demand, with an optional qualifier and parameters,
 * exposed as a no-argument function.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import org.koin.core.annotation.KoinInternalApi
import com.samsung.knox.securefolder.common.util.SecureFolderInfo

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class InjectSecureFolderInfo(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
    override fun invoke(): Any? {
        // A KoinScopeComponent resolves from its own scope, while plain components use the root
        // scope of their Koin instance.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<SecureFolderInfo>(qualifier, parameters)
    }
}
