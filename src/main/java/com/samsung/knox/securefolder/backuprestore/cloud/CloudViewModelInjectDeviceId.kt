/*
 * Obtains a DeviceId from Koin when invoked, deferring resolution until a caller actually asks. A
 * component with its own scope is served from it; otherwise the root scope of its Koin instance
 * answers, using the stored qualifier and parameters.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import org.koin.core.annotation.KoinInternalApi
import com.samsung.knox.securefolder.backupandrestore.cloud.network.DeviceId
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Needed because reading scopeRegistry is gated behind Koin's internal API marker.
 */
@OptIn(KoinInternalApi::class)
class CloudViewModelInjectDeviceId(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Function0<DeviceId> {    
    override fun invoke(): DeviceId {
        // Only KoinScopeComponent exposes a scope; every other component goes through the root
        // scope.
        val _scope: Scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        // The parameter supplier, if any, is handed to Koin for building the instance.
        return _scope.get<DeviceId>(clazz = DeviceId::class, qualifier, parameters)
    }
}
