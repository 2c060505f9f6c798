/*
 * Supplies a Koin definition function that creates the WindowManagerWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.WindowManagerWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* WindowManagerWrapper creation.
*/

internal object WindowManagerWrapperFactory : Function2<Scope, DefinitionParameters, WindowManagerWrapper> {
/**
 * Neither the scope nor the definition parameters affect the result, and every invocation returns
 * a newly constructed WindowManagerWrapperImpl.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = WindowManagerWrapperImpl()
}
