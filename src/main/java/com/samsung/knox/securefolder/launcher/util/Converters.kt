/*
 * Room type converter that stores InstallOption as an Int.
 */
package com.samsung.knox.securefolder.launcher.util

import androidx.room.TypeConverter
import com.samsung.knox.securefolder.common.constant.InstallOption

class Converters {
    /**
     * Uses the stored Int as an index into values(); an out-of-range number throws
     * ArrayIndexOutOfBoundsException.
     */
    @TypeConverter
    fun fromIntToInstallOption(value: Int): InstallOption {
        return InstallOption.values()[value]
    }

    /**
     * Writes the enum's value property.
     */
    @TypeConverter
    fun fromInstallOptionToInt(installOption: InstallOption): Int {
        return installOption.value
    }
}
