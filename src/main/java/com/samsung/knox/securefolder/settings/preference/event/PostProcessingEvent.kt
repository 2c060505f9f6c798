/*
 * Step that runs after a preference action; when called without an argument, Koin supplies the
 * Bundle.
 */
package com.samsung.knox.securefolder.settings.preference.event

import android.os.Bundle

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

interface PostProcessingEvent : KoinComponent {
  fun invoke(newValue: Bundle = get()): Unit
}
