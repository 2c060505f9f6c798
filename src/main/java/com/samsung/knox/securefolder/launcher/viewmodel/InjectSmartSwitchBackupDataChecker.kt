/*
 * Fetches a SmartSwitchBackupDataChecker from Koin when invoked, keeping the lookup as a function
 * that runs only when it is called.
 */
package com.samsung.knox.securefolder.launcher.viewmodel

import org.koin.core.annotation.KoinInternalApi
import com.samsung.knox.securefolder.common.smartswitch.SmartSwitchBackupDataChecker

import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class InjectSmartSwitchBackupDataChecker(private val component: KoinComponent, private val qualifier: Qualifier?, private val parameters: (() -> ParametersHolder)?):Function0<Any?> {
    override fun invoke(): Any? {
        // Scoped components resolve from their own scope. Other KoinComponents fall back to the
        // root scope, where the qualifier and parameters are applied in the same way.
        val scope = (component as? KoinScopeComponent)?.scope ?: component.getKoin().scopeRegistry.rootScope
        return scope.get<SmartSwitchBackupDataChecker>(qualifier, parameters)
    }
}
