/*
 * Supplies the launcher home activity's class name and a ComponentName pairing it with the app's
 * own package, which comes from the Koin-provided Context.
 */
package com.samsung.knox.common.util

import android.content.ComponentName
import android.content.Context

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class HomeComponentUtilImpl : HomeComponentUtil, KoinComponent {
  /**
   * Resolved lazily, so the Context is fetched from Koin only on first access, which must come
   * after Koin is started.
   */
  private val packageName: String by lazy {
    get<Context>().packageName
  }

  override val homeActivityClassName: String by lazy {
    "com.samsung.knox.launcher.home.view.HomeActivity"
  }

  override val homeActivityComponentName: ComponentName by lazy {
    ComponentName(packageName, homeActivityClassName)
  }
}
