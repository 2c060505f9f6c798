/*
 * Koin definition that builds a new SeMobileServiceSessionFactoryWrapper each time it is invoked,
 * ignoring the scope and parameters it receives.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.provisioning.wrapper.SeMobileServiceSessionFactoryWrapper
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

object SeMobileServiceSessionFactoryWrapperDefinition : (Scope, DefinitionParameters) -> SeMobileServiceSessionFactoryWrapper {
    override fun invoke(scope: Scope, it: DefinitionParameters) = SeMobileServiceSessionFactoryWrapper()
}
