/*
 * Hosts AutoLockFragment in R.id.container. The replace transaction runs on every onCreate,
 * recreation with saved state included, so a new fragment always takes the container's place.
 */
package com.samsung.knox.securefolder.settings.view

import android.os.Bundle
import com.samsung.knox.securefolder.R
import com.samsung.knox.securefolder.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class AutoLockActivity: SettingsBaseActivity(), KoinComponent {
    val tag = javaClass.simpleName
    val history: History by inject(named("applicationHistory"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, AutoLockFragment()).commit()
    }
}
