/*
 * A contract for checking, then acknowledging, a FOTA version change.
 */
package com.samsung.knox.securefolder.util

interface FotaHelper {
    fun isFotaVersionChanged(): Boolean

    fun fotaVersionChanged()
}
