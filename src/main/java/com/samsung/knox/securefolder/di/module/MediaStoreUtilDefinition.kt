/*
 * Koin definition that produces a new MediaStoreUtilImpl typed as MediaStoreUtil, so resolving
 * MediaStoreUtil yields this implementation. The scope and parameters go unused.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.MediaStoreUtil
import com.samsung.knox.securefolder.backupandrestore.util.smartswitch.MediaStoreUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object MediaStoreUtilDefinition : (Scope, DefinitionParameters) -> MediaStoreUtil {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MediaStoreUtil = MediaStoreUtilImpl()
}
