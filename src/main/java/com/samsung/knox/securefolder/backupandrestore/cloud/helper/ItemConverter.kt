/*
 * Declares two conversions from cloud Item records to CloudItem lists, one for app entries and one
 * for other data.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.helper

import com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.Item
import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem

interface ItemConverter {

    fun convertToCloudAppItem(items: List<Item>): List<CloudItem>

    fun convertToCloudItem(items: List<Item>): List<CloudItem>
}
