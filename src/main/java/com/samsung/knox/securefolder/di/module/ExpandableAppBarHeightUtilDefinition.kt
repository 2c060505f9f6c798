/*
 * Supplies ExpandableAppBarHeightUtil as a Koin definition function: invoke receives a Scope and
 * ParametersHolder and answers with an ExpandableAppBarHeightUtilImpl behind the interface type.
 */
package com.samsung.knox.securefolder.di.module

import com.samsung.knox.securefolder.common.util.ExpandableAppBarHeightUtil
import com.samsung.knox.securefolder.common.util.ExpandableAppBarHeightUtilImpl
import org.koin.core.parameter.ParametersHolder as DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Being an object, one function instance serves every registration that uses it.
 */
internal object ExpandableAppBarHeightUtilDefinition :
        Function2<Scope, DefinitionParameters, ExpandableAppBarHeightUtil> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExpandableAppBarHeightUtil {
        // Each call yields a new ExpandableAppBarHeightUtilImpl; neither scope nor parameters
        // affect the result.
        return ExpandableAppBarHeightUtilImpl()
    }
}
