package com.samsung.knox.securefolder.common.preference

import android.content.SharedPreferences
import collections.iter.b0_2
import app.analytics.b_2
import xi.a_2

class SetupWizardPreferenceImpl : PreferenceBase(), a_2 {
    // Resolved from the DI container with the "private" qualifier and this preference file's name.
    private val preference: SharedPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a(SharedPreferences::class, b_2.K("private")) { b0_2.C("setupwizard_prefs") }
    }

    /**
     * Resolution waits until the first read or write, so creating this object performs no
     * container lookup.
     */
    override val sharedPreferences: SharedPreferences
        get() = preference
}
