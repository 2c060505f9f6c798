/*
 * Supplies a Koin definition function that creates the SfwDefaultTouchRecepientWrapper
 * implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwDefaultTouchRecepientWrapper
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwDefaultTouchRecepientWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* SfwDefaultTouchRecepientWrapper creation.
*/

internal object SfwDefaultTouchRecepientWrapperFactory : Function2<Scope, DefinitionParameters, SfwDefaultTouchRecepientWrapper> {
/**
 * Neither the scope nor the definition parameters are consulted, and each invocation returns a new
 * SfwDefaultTouchRecepientWrapperImpl built through its no-argument constructor.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = SfwDefaultTouchRecepientWrapperImpl()
}
