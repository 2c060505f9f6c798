/*
 * Returns the History instance that Koin provides, resolving it lazily on invoke with the stored
 * qualifier and parameters.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import org.koin.core.annotation.KoinInternalApi
import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class InjectHistory(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
    override fun invoke(): Any? {
        // If the component is a KoinScopeComponent its scope is searched; otherwise the lookup
        // goes to the Koin root scope.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<History>(qualifier, parameters)
    }
}
