/*
 * Defers getting an AISuggestion from Koin until invoke runs, letting the lookup serve as a () ->
 * Any? value such as a lazy initializer.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import org.koin.core.annotation.KoinInternalApi
import com.samsung.knox.securefolder.launcher.aiSuggestion.AISuggestion

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class InjectAISuggestion(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
    override fun invoke(): Any? {
        // Prefers the component's own scope when it is a KoinScopeComponent, otherwise uses the
        // root scope of its Koin instance.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<AISuggestion>(qualifier, parameters)
    }
}
