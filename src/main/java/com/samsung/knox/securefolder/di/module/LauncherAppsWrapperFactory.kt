/*
 * Supplies a Koin definition function that builds the LauncherAppsWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapper
import com.samsung.knox.securefolder.launcher.wrapper.LauncherAppsWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* LauncherAppsWrapper creation.
*/

internal object LauncherAppsWrapperFactory : Function2<Scope, DefinitionParameters, LauncherAppsWrapper> {
/**
 * Both arguments are unused, and each call simply constructs a new LauncherAppsWrapperImpl without
 * any injected collaborators.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = LauncherAppsWrapperImpl()
}
