/*
 * Callback contract that passes the clicked AppChooserData to whatever reacts to a selection.
 */
package com.samsung.knox.securefolder.launcher.view.appchooser

import com.samsung.knox.securefolder.launcher.model.AppChooserData

interface ItemClick {
    fun onClick(data: AppChooserData)
}
