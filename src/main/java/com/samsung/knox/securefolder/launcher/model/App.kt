package com.samsung.knox.securefolder.launcher.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.samsung.knox.securefolder.common.constant.InstallOption

/**
 * An app of the earlier launcher's database, one row per launcher activity. Two apps are equal
 * when their ids are, so a fresh load compares equal to its stored row.
 */
@Entity
data class App(
    @PrimaryKey var id: Int = 0,
    var packageName: String = "",
    var activityName: String = "",
    var label: String = "",
    var icon: ByteArray = ByteArray(0),
    var position: Int = Int.MAX_VALUE,
    var badgeCount: Int = 0,
    var isHide: Boolean = false,
) {
    @Ignore
    var isChecked: Boolean = false

    @Ignore
    var installOption: InstallOption = InstallOption.UNINSTALL

    override fun equals(other: Any?): Boolean = other is App && other.id == id

    override fun hashCode(): Int = id
}
