/*
 * Supplies a Koin definition function that builds the SfwIRCPInterfaceWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwIRCPInterfaceWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwIRCPInterfaceWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* SfwIRCPInterfaceWrapper creation.
*/

internal object SfwIRCPInterfaceWrapperFactory : Function2<Scope, DefinitionParameters, SfwIRCPInterfaceWrapper> {
/**
 * Ignores its arguments and constructs a new SfwIRCPInterfaceWrapperImpl on every call, so it
 * depends on no other registered definitions.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = SfwIRCPInterfaceWrapperImpl()
}
