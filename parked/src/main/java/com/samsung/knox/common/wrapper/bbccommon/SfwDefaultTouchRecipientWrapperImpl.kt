/*
 * Implements SfwDefaultTouchRecipientWrapper by passing the layout and the view, in that order,
 * straight to DefaultTouchRecepientWrapper.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.view.View
import com.samsung.android.securefolder.fwwrapper.DefaultTouchRecepientWrapper

class SfwDefaultTouchRecipientWrapperImpl : SfwDefaultTouchRecipientWrapper {
    override fun setDefaultTouchRecipient(layout: View, view: View) {
        DefaultTouchRecepientWrapper.setDefaultTouchRecepient(layout, view)
    }
}
