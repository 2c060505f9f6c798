/*
 * Declares an empty interface that gives implementations a shared type.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.network.samsungaccount

interface SamsungCloudUrlHelper {
}
