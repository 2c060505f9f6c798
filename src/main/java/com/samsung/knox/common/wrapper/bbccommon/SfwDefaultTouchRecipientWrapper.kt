/*
 * Interface that takes a layout and a view to set as its default touch recipient.
 */
package com.samsung.knox.common.wrapper.bbccommon

import android.view.View

interface SfwDefaultTouchRecipientWrapper {
    fun setDefaultTouchRecipient(layout: View, view: View)
}
