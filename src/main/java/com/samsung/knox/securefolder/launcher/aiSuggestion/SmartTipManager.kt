package com.samsung.knox.securefolder.launcher.aiSuggestion

import android.view.View

/**
 * A call may show no tip at all. Each tip type picks one of the two anchors.
 */
interface SmartTipManager {
    /**
     * show a suitable tip
     *
     * @param appLabel  where the app label is, tip will be anchored to it
     * @param moreOptions where more options button is, tip will be anchored to it
     */
    fun show(appLabel: View, moreOptions: View)
}
