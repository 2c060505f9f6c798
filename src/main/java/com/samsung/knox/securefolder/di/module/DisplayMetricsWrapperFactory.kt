/*
 * Supplies a Koin definition function that produces the DisplayMetricsWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DisplayMetricsWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* DisplayMetricsWrapper creation.
*/

internal object DisplayMetricsWrapperFactory : Function2<Scope, DefinitionParameters, DisplayMetricsWrapper> {
/**
 * Takes no input from the scope or the definition parameters and returns a new
 * DisplayMetricsWrapperImpl built with its no-argument constructor.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = DisplayMetricsWrapperImpl()
}
