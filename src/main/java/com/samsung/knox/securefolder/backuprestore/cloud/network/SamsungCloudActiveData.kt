/*
 * Groups appId, appName, uid, accessToken and countryType into one immutable value.
 */
package com.samsung.knox.securefolder.backuprestore.cloud.network

data class SamsungCloudActiveData(
    val appId: String,
    val appName: String,
    val uid: String,
    val accessToken: String,
    val countryType: String
)
