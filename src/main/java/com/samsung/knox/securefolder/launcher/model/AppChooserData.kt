/*
 * Describes one selectable app in the app chooser: subclasses supply its ID, icon and names, and
 * each instance owns its own LiveData check flag, which starts at false.
 */
package com.samsung.knox.securefolder.launcher.model

import android.graphics.drawable.Drawable

import androidx.lifecycle.MutableLiveData

abstract class AppChooserData {
    abstract val id: Int
    abstract val icon: Drawable?
    abstract val label: String?
    abstract val packageName: String?
    abstract val activityName: String?
    var checked: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
}
