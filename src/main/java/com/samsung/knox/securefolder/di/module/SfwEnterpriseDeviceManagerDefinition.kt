/*
 * Binds SfwEnterpriseDeviceManager to its Impl for Koin, and WrapperModule registers it as a
 * factory, so each get constructs a new one.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManager
import com.samsung.knox.securefolder.common.wrapper.knox.SfwEnterpriseDeviceManagerImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object SfwEnterpriseDeviceManagerDefinition : Function2<Scope, DefinitionParameters, SfwEnterpriseDeviceManager> {
    /**
     * Scope and parameters are ignored, and the Impl's no-argument constructor is the whole
     * recipe.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters): SfwEnterpriseDeviceManager =
        SfwEnterpriseDeviceManagerImpl()
}
