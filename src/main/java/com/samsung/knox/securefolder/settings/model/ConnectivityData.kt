/*
 * Holds a mobile country code and network code pair as strings.
 */
package com.samsung.knox.securefolder.settings.model

data class ConnectivityData(
    val mcc: String,
    val mnc: String
)
