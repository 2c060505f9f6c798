/*
 * Supplies a Koin definition function that produces the ConfigurationWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapper
import com.samsung.knox.securefolder.common.wrapper.android.ConfigurationWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* ConfigurationWrapper creation.
*/

internal object ConfigurationWrapperFactory : Function2<Scope, DefinitionParameters, ConfigurationWrapper> {
/**
 * Neither the scope nor the parameters are read, and every call returns a newly constructed
 * ConfigurationWrapperImpl, so no other definitions need to be registered first.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = ConfigurationWrapperImpl()
}
