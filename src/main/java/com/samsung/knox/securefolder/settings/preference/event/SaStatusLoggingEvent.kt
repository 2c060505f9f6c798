/*
 * Each run logs the status id and detail fixed at construction and ignores the Bundle it receives.
 * The logger comes from Koin lazily, on first use.
 */
package com.samsung.knox.securefolder.settings.preference.event

import android.os.Bundle

import com.samsung.knox.securefolder.common.salogging.SALogging

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SaStatusLoggingEvent(private val statusId: String, private val detail: Any) : PostProcessingEvent, KoinComponent {
  private val saLogging: SALogging by lazy {
    get()
  }

  override fun invoke(newValue: Bundle) {
    saLogging.insertStatusLog(statusId, detail)
  }
}
