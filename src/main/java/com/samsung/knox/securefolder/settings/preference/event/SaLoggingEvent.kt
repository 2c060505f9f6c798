package com.samsung.knox.securefolder.settings.preference.event

import android.os.Bundle
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Implementations decide whether the bundle's contents reach the log.
 */
interface SaLoggingEvent : KoinComponent {
    // Without an explicit value, a bundle is taken from Koin.
    fun insertSaLogging(newValue: Bundle = get())
}
