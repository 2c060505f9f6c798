/*
 * A contract for one migration step on auto-lock settings.
 */
package com.samsung.knox.securefolder.util

interface MigrationAutoLockHelper {
    fun migration()
}
