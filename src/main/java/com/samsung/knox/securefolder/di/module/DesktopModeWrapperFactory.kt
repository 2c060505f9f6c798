/*
 * Supplies a Koin definition function that builds the DesktopModeWrapper from the application's
 * current Configuration.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapper
import com.samsung.knox.securefolder.common.wrapper.android.DesktopModeWrapperImpl
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* DesktopModeWrapper creation.
*/

internal object DesktopModeWrapperFactory :
Function2<Scope, DefinitionParameters, DesktopModeWrapper> {
/**
 * Reads resources.configuration from the Android context registered with Koin at the moment of the
 * call, so that context must be set up before this runs; definition parameters are ignored.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = DesktopModeWrapperImpl(
  scope.androidContext().resources.configuration
)
}
