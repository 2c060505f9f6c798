/*
 * Describes a tip's message and an optional action label and click handler.
 */
package com.samsung.knox.securefolder.launcher.contentsuggestion.view

import android.view.View

interface SmartTip {
    val message: CharSequence
    val actionText: CharSequence?
    val actionListener: View.OnClickListener?
    fun needActionButton(): Boolean
}
