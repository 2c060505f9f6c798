/*
 * Resolves the History object from Koin on demand, holding only the inputs needed for the lookup.
 * The scope comes from the component when it is scoped, and from the root scope of its Koin
 * instance when it is not.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import org.koin.core.annotation.KoinInternalApi
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Opting in lets this class read scopeRegistry, which Koin flags as internal.
 */
@OptIn(KoinInternalApi::class)
class CloudViewModelInjectHistory(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Function0<History> {    
    override fun invoke(): History {
        // Component-owned scope first; the root scope serves components without one.
        val _scope: Scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        // Resolution uses the explicit class with the stored qualifier and parameters.
        return _scope.get<History>(clazz = History::class, qualifier, parameters)
    }
}
