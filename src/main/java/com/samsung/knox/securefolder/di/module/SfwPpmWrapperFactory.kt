/*
 * Supplies a Koin definition function that builds the SfwPpmWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwPpmWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* SfwPpmWrapper creation.
*/

internal object SfwPpmWrapperFactory : Function2<Scope, DefinitionParameters, SfwPpmWrapper> {
/**
 * Reads nothing from the scope or the parameters and returns a freshly constructed
 * SfwPpmWrapperImpl on each call.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = SfwPpmWrapperImpl()
}
