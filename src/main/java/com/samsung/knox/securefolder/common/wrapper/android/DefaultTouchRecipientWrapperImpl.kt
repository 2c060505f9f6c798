/*
 * Casts the layout to the platform's LinearLayoutWithDefaultTouchRecepient and sets the view on
 * it; any other layout type throws ClassCastException.
 */
package com.samsung.knox.securefolder.common.wrapper.android

import android.view.View
import com.android.internal.widget.LinearLayoutWithDefaultTouchRecepient

class DefaultTouchRecipientWrapperImpl : DefaultTouchRecipientWrapper {
    override fun setDefaultTouchRecipient(layout: View, view: View) {
        (layout as LinearLayoutWithDefaultTouchRecepient).setDefaultTouchRecepient(view)
    }
}
