/*
 * Asks Koin for a SfwSettingsWrapper each time it is invoked, so the dependency is resolved late
 * and through the stored qualifier.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import org.koin.core.annotation.KoinInternalApi
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwSettingsWrapper

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class InjectSfwSettingsWrapper(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
    override fun invoke(): Any? {
        // The scope comes from the component when it is a KoinScopeComponent; otherwise the root
        // scope of its Koin instance is used, and scoped-only bindings are not found.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<SfwSettingsWrapper>(qualifier, parameters)
    }
}
