/*
 * Holds one launcher app entry for backup and restore, built from package, activity and position
 * or copied from a launcher App; toString reports only whether icon bytes exist.
 */
package com.samsung.knox.securefolder.backuprestore.data

import com.samsung.knox.securefolder.launcher.model.App

class RestoreApp(
    var packageName: String,
    var activityName: String,
    var position: Int = -1
) {
    var label: String = ""
    var icon: ByteArray = ByteArray(0)
    var badgeCount = 0
    /**
     * Position -1 marks a hidden entry, so the default position makes a new entry hidden.
     */
    var isHide = position == -1

    /**
     * Copies label, icon and badge count, which the primary constructor leaves empty or zero.
     */
    constructor(app: App) : this(app.packageName, app.activityName, app.position) {
        label = app.label
        icon = app.icon
        badgeCount = app.badgeCount
        isHide = position == -1
    }

    override fun toString(): String {
        return StringBuilder().run {
            append("RestoreApp {")
            append("packageName[$packageName], activityName[$activityName], position[$position],")
            append("label[$label], hasIcon[${icon.isNotEmpty()}], isHide[$isHide]")
            append("}")
            this.toString()
        }
    }
}
