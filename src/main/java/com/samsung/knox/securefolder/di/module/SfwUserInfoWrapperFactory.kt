/*
 * Supplies a Koin definition function that produces the SfwUserInfoWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* SfwUserInfoWrapper creation.
*/

internal object SfwUserInfoWrapperFactory : Function2<Scope, DefinitionParameters, SfwUserInfoWrapper> {
/**
 * No values are resolved from the scope or taken from the parameters, and each call returns a new
 * SfwUserInfoWrapperImpl.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = SfwUserInfoWrapperImpl()
}
