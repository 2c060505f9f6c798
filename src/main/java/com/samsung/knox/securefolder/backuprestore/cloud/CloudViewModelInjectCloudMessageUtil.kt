/*
 * Resolves a CloudMessageUtil through Koin only when invoked, so holding this function costs
 * nothing until the value is needed. It picks a scope from the given component, then asks that
 * scope for the instance with the optional qualifier and parameters.
 */
package com.samsung.knox.securefolder.backuprestore.cloud

import com.samsung.knox.securefolder.backupandrestore.cloud.common.CloudMessageUtil
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.component.KoinComponent
import org.koin.core.component.KoinScopeComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

/**
 * The opt-in is needed because scopeRegistry is marked as internal Koin API.
 */
@OptIn(KoinInternalApi::class)
class CloudViewModelInjectCloudMessageUtil(private val koinComponent: KoinComponent, private val qualifier: Qualifier?, private val parameters: Function0<ParametersHolder>?) : Function0<CloudMessageUtil> {    
    override fun invoke(): CloudMessageUtil {
        // A KoinScopeComponent is asked through its own scope; any other component falls back to
        // the root scope of its Koin instance.
        val _scope: Scope = if (koinComponent is KoinScopeComponent) koinComponent.scope else koinComponent.getKoin().scopeRegistry.rootScope
        // The class is passed explicitly rather than inferred, and the null qualifier or
        // parameters go through unchanged.
        return _scope.get<CloudMessageUtil>(clazz = CloudMessageUtil::class, qualifier, parameters)
    }
}
