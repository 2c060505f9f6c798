/*
 * Fetches an Android Context from Koin on every invoke, keeping only the component, qualifier and
 * parameter supplier. Which scope answers depends on whether the component carries its own scope
 * or only the global Koin instance.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * The opt-in covers the use of scopeRegistry, an internal Koin API.
 */
@OptIn(KoinInternalApi::class)
class CloudViewModelInjectContext(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Function0<android.content.Context> {    
    override fun invoke(): android.content.Context {
        // Without its own scope, the component is served from the Koin root scope.
        val _scope: Scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        // A qualifier, when given, selects among several registered Context definitions.
        return _scope.get<android.content.Context>(clazz = android.content.Context::class, qualifier, parameters)
    }
}
