package com.samsung.knox.securefolder.backupandrestore.cloud.gsonmodel.v4

import b6.b_2

/**
 * Only cidElapsed and encrypted are required; the remaining timings, counts and error fields
 * default to null.
 */
data class CidRestoreResult(
        @b_2("cidElapsed") val cidElapsed: Long,
        @b_2("encrypted") val encrypted: Boolean,
        @b_2("file_encrypted") val file_encrypted: Boolean? = null,
        @b_2("serverElapsed") val serverElapsed: Long? = null,
        @b_2("decryptElapsed") val decryptElapsed: Long? = null,
        @b_2("restoreAppElapsed") val restoreAppElapsed: Long? = null,
        @b_2("itemCount") val itemCount: Long? = null,
        @b_2("itemSize") val itemSize: Long? = null,
        @b_2("error") val error: String? = null,
        @b_2("detail") val detail: String? = null
)
