/*
 * Fallback click listener for the setting button: each click logs a warning to the injected
 * application history and does nothing else.
 */
package com.samsung.knox.settings.common.view.widget

import android.view.View

import com.samsung.knox.securefolder.common.debug.dump.History

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

/**
 * Default listener for the setting button; it only logs a warning when clicked.
 */
class DummyOnSettingButtonClickListener : View.OnClickListener, KoinComponent {
    private val tag = DummyOnSettingButtonClickListener::class.java.simpleName

    /**
     * Resolved lazily on the first click, so Koin must be started by then, not at construction.
     */
    private val history: History by inject(named("applicationHistory"))

    override fun onClick(view: View) {
        history.w(tag, "onClick - dummy click!")
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }
}
