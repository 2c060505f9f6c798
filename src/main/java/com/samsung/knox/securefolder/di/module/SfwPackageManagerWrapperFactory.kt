/*
 * Supplies a Koin definition function that produces the SfwPackageManagerWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.SfwPackageManagerWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* SfwPackageManagerWrapper creation.
*/

internal object SfwPackageManagerWrapperFactory :
Function2<Scope, DefinitionParameters, SfwPackageManagerWrapper> {
/**
 * Both arguments go unread, and every call yields a new SfwPackageManagerWrapperImpl created with
 * its no-argument constructor.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = SfwPackageManagerWrapperImpl()
}
