/*
 * Koin definition for IStringGetter that does not name a concrete class itself and leaves that
 * choice to StringGetterFactory.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.string.IStringGetter
import com.samsung.knox.securefolder.common.util.string.StringGetterFactory

import kotlin.jvm.functions.Function2

import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

internal object IStringGetterDefinition : Function2<Scope, DefinitionParameters, IStringGetter> {

    /**
     * A new factory is built on every call and dropped once getStringGetter returns.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): IStringGetter =
        StringGetterFactory().getStringGetter()
}
