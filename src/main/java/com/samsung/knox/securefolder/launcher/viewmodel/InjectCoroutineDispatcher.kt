/*
 * Looks up a CoroutineDispatcher in Koin on each invoke. The optional qualifier picks among
 * several dispatcher definitions if more than one is registered.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import org.koin.core.annotation.KoinInternalApi
import kotlinx.coroutines.CoroutineDispatcher

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class InjectCoroutineDispatcher(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
    override fun invoke(): Any? {
        // The scope comes from the component itself if it is a KoinScopeComponent, and from the
        // Koin root scope otherwise.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<CoroutineDispatcher>(qualifier, parameters)
    }
}
