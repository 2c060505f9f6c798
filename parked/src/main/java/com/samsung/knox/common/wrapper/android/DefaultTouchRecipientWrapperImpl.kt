/*
 * Makes a given view the default recipient of touches in a layout.
 */
package com.samsung.knox.common.wrapper.android

import android.view.View

import com.android.internal.widget.LinearLayoutWithDefaultTouchRecepient

class DefaultTouchRecipientWrapperImpl : DefaultTouchRecipientWrapper {

    /**
     * The layout must be a LinearLayoutWithDefaultTouchRecepient, or the cast throws
     * ClassCastException.
     */
    override fun setDefaultTouchRecipient(layout: View, view: View) {
        (layout as LinearLayoutWithDefaultTouchRecepient).setDefaultTouchRecepient(view)
    }
}
