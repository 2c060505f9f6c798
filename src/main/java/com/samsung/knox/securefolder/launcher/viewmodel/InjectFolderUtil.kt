/*
 * Obtains a FolderUtil from Koin at invoke time, using the qualifier and parameter factory stored
 * when this object was built.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import org.koin.core.annotation.KoinInternalApi
import com.samsung.knox.securefolder.launcher.util.FolderUtil

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class InjectFolderUtil(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
    override fun invoke(): Any? {
        // Components with a scope resolve from that scope; others resolve from the root scope of
        // their Koin instance.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<FolderUtil>(qualifier, parameters)
    }
}
