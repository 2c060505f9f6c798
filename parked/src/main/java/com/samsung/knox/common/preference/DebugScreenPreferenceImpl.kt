/*
 * Supplies a Preference backed by a SharedPreferences that Koin injects under the "private"
 * qualifier, with "DebugScreenPreference" passed as the parameter.
 */
package com.samsung.knox.common.preference

import android.content.SharedPreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class DebugScreenPreferenceImpl : PreferenceBase(), KoinComponent {

  /**
   * Resolved once, on first access, under a lock.
   */
  private val preference: SharedPreferences by inject(
      named("private"),
      LazyThreadSafetyMode.SYNCHRONIZED) { parametersOf("DebugScreenPreference") }

  override val sharedPreferences
    get() = preference
}
