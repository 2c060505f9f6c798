/*
 * String tags naming the backup and restore content types: media, documents and APKs, then the app
 * data sets for contacts, calendar, settings, browser and notes.
 */
package com.samsung.knox.securefolder.backuprestore.constant

object BnrContentTypes {
    const val BNR_TYPE_IMAGE = "IMAGE"
    const val BNR_TYPE_VIDEO = "VIDEO"
    const val BNR_TYPE_AUDIO = "AUDIO"
    const val BNR_TYPE_DOCS = "DOCUMENTS"
    const val BNR_TYPE_APK = "APK"

    const val BNR_TYPE_CONTACTS = "CONTACTS"
    const val BNR_TYPE_CALENDAR = "CALENDAR"
    const val BNR_TYPE_SETTINGS = "KNOX_SETTINGS"
    const val BNR_TYPE_SBROWSER = "SBROWSER"
    const val BNR_TYPE_SAMSUNG_NOTE = "SAMSUNGNOTE"
}
