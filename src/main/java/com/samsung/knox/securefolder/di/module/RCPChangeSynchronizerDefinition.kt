/*
 * Koin definition that creates an RCPChangeSynchronizerImpl exposed as the RCPChangeSynchronizer
 * interface. The scope and parameters are ignored, so the object gets no injected dependencies at
 * construction.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.remotecontentprovider.RCPChangeSynchronizer
import com.samsung.knox.securefolder.common.util.remotecontentprovider.RCPChangeSynchronizerImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object RCPChangeSynchronizerDefinition : (Scope, DefinitionParameters) -> RCPChangeSynchronizer {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): RCPChangeSynchronizer = RCPChangeSynchronizerImpl()
}
