/*
 * Supplies a Koin definition function that builds the SfwUserManagerWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserManagerWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* SfwUserManagerWrapper creation.
*/

internal object SfwUserManagerWrapperFactory : Function2<Scope, DefinitionParameters, SfwUserManagerWrapper> {
/**
 * Leaves both arguments unused and creates a new SfwUserManagerWrapperImpl through its no-argument
 * constructor, so nothing must be registered beforehand.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = SfwUserManagerWrapperImpl()
}
