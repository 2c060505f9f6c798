/*
 * Base for these activities: supplies a tag from the runtime subclass's simple name and a history
 * logger that Koin injects lazily under the applicationHistory qualifier.
 */
package com.samsung.knox.securefolder.presentation.switcher.view

import androidx.appcompat.app.AppCompatActivity
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

abstract class AppCompatActivityBase : AppCompatActivity(), KoinComponent {
    val tag: String = javaClass.simpleName
    val history: History by inject(qualifier = named("applicationHistory"))
}
