package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.view.View

/**
 * Wrapper interface for the DefaultTouchRecepientWrapper.
 */
interface SfwDefaultTouchRecepientWrapper {

    /**
     * Makes view the default touch recipient within layout.
     */
    fun setDefaultTouchRecipient(layout: View, view: View)
}
