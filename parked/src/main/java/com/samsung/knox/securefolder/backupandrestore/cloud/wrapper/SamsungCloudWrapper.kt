/*
 * Declares cloud client activation, which may throw y5.a_2, along with clearing stored state and
 * device id lookup.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.wrapper

import r5.a_2

interface SamsungCloudWrapper {

    @Throws(y5.a_2::class)
    fun activate(appId: String, appName: String, countryCode: String, apiClient: a_2)

    fun clear()

    fun getDeviceId(): String
}
