/*
 * Decides desktop mode from the flags of the display that the activity is shown on.
 */
package com.samsung.knox.securefolder.common.util.desktop

import android.annotation.SuppressLint
import android.app.Activity
import org.koin.core.component.KoinComponent

class DesktopModeCheckerImpl : DesktopModeChecker, KoinComponent {

      @SuppressLint("NewApi")
      override fun isDesktopMode(activity: Activity): Boolean {
          // Desktop mode is reported through display flag 0x20000
          val display = activity.display
          // A null display counts as not desktop mode; otherwise only that one bit is tested and
          // other flag bits are ignored.
          return display != null && (display.flags and 0x20000) != 0
      }

      companion object
}
