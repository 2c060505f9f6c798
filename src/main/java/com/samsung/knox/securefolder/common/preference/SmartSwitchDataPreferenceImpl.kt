package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import collections.iter.b0_2
import app.analytics.b_2
import xi.a_2

class SmartSwitchDataPreferenceImpl : PreferenceBase(), a_2 {
    // Resolved from the DI container with the "private" qualifier and this preference file's name.
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(SharedPreferences::class, b_2.K("private")) { b0_2.C("SmartSwitchData") }
    }

    /**
     * The lookup happens lazily and only once; all inherited reads and writes share that single
     * instance.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
