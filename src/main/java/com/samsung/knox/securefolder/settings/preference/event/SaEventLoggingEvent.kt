/*
 * Each invocation logs one event with the screen and event ids given at construction. The logger
 * is fetched from Koin lazily, on the first invocation.
 */
package com.samsung.knox.securefolder.settings.preference.event

import android.os.Bundle

import com.samsung.knox.securefolder.common.salogging.SALogging

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class SaEventLoggingEvent(private val screenId: String, private val eventId: String) : PostProcessingEvent, KoinComponent {
  private val saLogging: SALogging by lazy {
    get()
  }

  override fun invoke(newValue: Bundle) {
    newValue.let {
      // Log the checked state only when the bundle carries one
      if (it.containsKey("BUNDLE_KEY_CHECKED_VALUE")) {
        saLogging.insertEventLog(screenId, eventId, it.getBoolean("BUNDLE_KEY_CHECKED_VALUE"))
      } else {
        // A bundle without the key, such as an empty one, logs only the two ids.
        saLogging.insertEventLog(screenId, eventId)
      }
    }
  }
}
