package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import b6.b_2

/**
 * Only cidElapsed and encrypted are required; every other field defaults to null and may be left
 * unset.
 */
data class CidBackupResult(
        @b_2("cidElapsed") val cidElapsed: Long,
        @b_2("encrypted") val encrypted: Boolean,
        @b_2("file_encrypted") val fileEncrypted: Boolean? = null,
        @b_2("prepareDataElapsed") val prepareDataElapsed: Long? = null,
        @b_2("encElapsed") val encElapsed: Long? = null,
        @b_2("serverElapsed") val serverElapsed: Long? = null,
        @b_2("increaseItemCount") val increaseItemCount: Long? = null,
        @b_2("increaseItemSize") val increaseItemSize: Long? = null,
        @b_2("error") val error: String? = null,
        @b_2("detail") val detail: String? = null
)
