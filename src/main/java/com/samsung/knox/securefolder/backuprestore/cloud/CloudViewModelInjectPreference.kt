/*
 * Supplies the Preference instance from Koin when invoked rather than at construction time. The
 * lookup runs in the component's own scope when it has one, else in the root scope, with the saved
 * qualifier and parameter supplier.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import org.koin.core.annotation.KoinInternalApi
import com.samsung.knox.securefolder.common.preference.Preference
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Reading scopeRegistry requires this opt-in to Koin's internal API.
 */
@OptIn(KoinInternalApi::class)
class CloudViewModelInjectPreference(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Function0<Preference> {    
    override fun invoke(): Preference {
        // Components that are not KoinScopeComponents share the root scope for this lookup.
        val _scope: Scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        // Koin decides whether the returned Preference is shared or newly built.
        return _scope.get<Preference>(clazz = Preference::class, qualifier, parameters)
    }
}
