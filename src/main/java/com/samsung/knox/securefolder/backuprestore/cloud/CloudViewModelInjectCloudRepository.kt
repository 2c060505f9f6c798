/*
 * Looks up a CloudRepository from Koin each time it is invoked, so no instance is kept here. The
 * scope is chosen from the component it was built with, and the stored qualifier and parameter
 * supplier go along with every lookup.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.repository.CloudRepository
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * Opting in is needed to reach scopeRegistry, which Koin marks as internal API.
 */
@OptIn(KoinInternalApi::class)
class CloudViewModelInjectCloudRepository(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Function0<CloudRepository> {    
    override fun invoke(): CloudRepository {
        // Scoped components resolve within their own scope; plain KoinComponents use the root
        // scope of the Koin instance they report.
        val _scope: Scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        // If no matching definition exists, Koin's get throws instead of returning null.
        return _scope.get<CloudRepository>(clazz = CloudRepository::class, qualifier, parameters)
    }
}
