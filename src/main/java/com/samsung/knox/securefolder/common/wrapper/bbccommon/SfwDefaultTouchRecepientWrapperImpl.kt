/*
 * Sets the default touch recipient on a layout. The layout must be a
 * LinearLayoutWithDefaultTouchRecepient, or the cast throws ClassCastException.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.view.View

import com.android.internal.widget.LinearLayoutWithDefaultTouchRecepient

/**
 * Implementation of DefaultTouchRecepientWrapper.
 */
class SfwDefaultTouchRecepientWrapperImpl: SfwDefaultTouchRecepientWrapper {

    override fun setDefaultTouchRecipient(layout: View, view: View) {
        (layout as LinearLayoutWithDefaultTouchRecepient).setDefaultTouchRecepient(view)
    }
}
