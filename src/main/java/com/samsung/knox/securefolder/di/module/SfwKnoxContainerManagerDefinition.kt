/*
 * Koin definition that builds a new SfwKnoxContainerManagerImpl on each call and exposes it as the
 * SfwKnoxContainerManager interface, without using the scope or parameters.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwKnoxContainerManagerImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

object SfwKnoxContainerManagerDefinition : (Scope, DefinitionParameters) -> SfwKnoxContainerManager {
    override fun invoke(scope: Scope, it: DefinitionParameters): SfwKnoxContainerManager = SfwKnoxContainerManagerImpl()
}
