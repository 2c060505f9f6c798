package com.samsung.knox.securefolder.settings.preference.event

import android.content.Context
import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Implementations are KoinComponents, so the default bundle resolves through Koin.
 */
interface EventAction : KoinComponent {
    // Without an explicit bundle, one is taken from Koin.
    fun start(context: Context, bundle: Bundle = get())
}
