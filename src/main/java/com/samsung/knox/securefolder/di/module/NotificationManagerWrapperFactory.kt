/*
 * Supplies a Koin definition function that creates the NotificationManagerWrapper implementation.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.wrapper.android.NotificationManagerWrapper
import com.samsung.knox.securefolder.common.wrapper.android.NotificationManagerWrapperImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
* Description:
* NotificationManagerWrapper creation.
*/

internal object NotificationManagerWrapperFactory : Function2<Scope, DefinitionParameters, NotificationManagerWrapper> {
/**
 * Resolves nothing from the scope and ignores definition parameters, returning a freshly
 * constructed NotificationManagerWrapperImpl each time the function is invoked.
 */
override fun invoke(
  scope: Scope,
  definitionParameters: DefinitionParameters
) = NotificationManagerWrapperImpl()
}
