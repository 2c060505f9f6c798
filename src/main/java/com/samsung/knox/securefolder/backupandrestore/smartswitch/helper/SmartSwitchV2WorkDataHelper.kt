/*
 * Declares the conversion of an Android Intent into WorkManager Data.
 */
package com.samsung.knox.securefolder.backupandrestore.smartswitch.helper

import android.content.Intent
import androidx.work.Data

interface SmartSwitchV2WorkDataHelper {
    fun convertToWorkData(intent: Intent): Data
}
