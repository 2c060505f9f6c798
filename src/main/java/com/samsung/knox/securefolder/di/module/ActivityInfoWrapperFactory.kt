/*
 * Supplies a Koin definition function that builds the ActivityInfoWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.launcher.model.ActivityInfoWrapper
import com.samsung.knox.securefolder.launcher.model.ActivityInfoWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* ActivityInfoWrapper creation.
*/

internal object ActivityInfoWrapperFactory :
Function2<Scope, DefinitionParameters, ActivityInfoWrapper> {
/**
 * Ignores both the scope and any definition parameters, and constructs a fresh
 * ActivityInfoWrapperImpl with no arguments on each invocation.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = ActivityInfoWrapperImpl()
}
