/*
 * Hosts the timeout settings screen. On creation it puts a new TimeOutSettingsFragment into
 * fragment_container; that fragment does the work and hands the chosen option back as this
 * activity's result.
 */
package com.samsung.knox.securefolder.settings.view

import android.os.Bundle
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class TimeOutSettingsActivity : SettingsBaseActivity(), KoinComponent {

    val tag: String = javaClass.simpleName
    val history: History by inject(named("applicationHistory"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs on every onCreate, including after recreation, so a fresh fragment replaces any one
        // the fragment manager restored.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, TimeOutSettingsFragment())
                .commit()
    }
}
