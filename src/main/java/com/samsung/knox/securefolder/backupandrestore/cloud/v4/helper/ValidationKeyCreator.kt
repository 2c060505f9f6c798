/*
 * Derives the validation key that is sent for one cloud item in an upload-URL request.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.v4.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

internal interface ValidationKeyCreator {

    fun getValidationKey(cloudItem: CloudItem): String
}
