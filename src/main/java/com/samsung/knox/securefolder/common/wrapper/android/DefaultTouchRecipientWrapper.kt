/*
 * Contract for setting a layout's default touch recipient view.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.view.View

interface DefaultTouchRecipientWrapper {
    fun setDefaultTouchRecipient(layout: View, view: View)
}
