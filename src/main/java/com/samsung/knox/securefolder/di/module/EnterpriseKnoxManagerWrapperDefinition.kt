/*
 * Constructs the enterprise Knox manager wrapper for Koin, and WrapperModule registers it as a
 * factory, so this runs on every lookup.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.knox.EnterpriseKnoxManagerWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object EnterpriseKnoxManagerWrapperDefinition : Function2<Scope, DefinitionParameters, EnterpriseKnoxManagerWrapper> {
    /**
     * Scope and parameters are unused, so a lookup cannot pass dependencies or arguments into the
     * instance.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): EnterpriseKnoxManagerWrapper =
          EnterpriseKnoxManagerWrapperImpl()
}
