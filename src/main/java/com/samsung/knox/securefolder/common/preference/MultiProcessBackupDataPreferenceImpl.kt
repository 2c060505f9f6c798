/*
 * Backs PreferenceBase with the SharedPreferences store "secure.folder.backup.data", registered
 * under the "multiProcess" qualifier in the global Koin container.
 */
package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

import org.koin.core.qualifier.Qualifier

class MultiProcessBackupDataPreferenceImpl : PreferenceBase(), KoinComponent {

    private val qualifier: Qualifier = named("multiProcess")
    /**
     * The synchronized lazy lookup runs once, even when several threads read sharedPreferences
     * first at the same time.
     */
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SharedPreferences>(qualifier) { parametersOf("secure.folder.backup.data") }
    }

    override val sharedPreferences: SharedPreferences
        get() = preference

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
