/*
 * Implements AndroidUiHelper with Resources taken from the Context in Koin's root scope.
 */
package com.samsung.knox.launcher.util

import android.content.Context
import android.content.res.Resources
import org.koin.core.component.KoinComponent

class AndroidUiHelperImpl : AndroidUiHelper, KoinComponent {

    /**
     * Resolved on first access, so Koin must hold a Context by then.
     */
    private val resources: Resources by lazy {
        getKoin().rootScope.get<Context>().resources
    }

    companion object
}
