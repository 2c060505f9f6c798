/*
 * Contract for showing a smart tip popup, given two candidate anchor views.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion

import android.view.View

interface SmartTipManager {
    fun show(appLabel: View, moreOptions: View)
}
