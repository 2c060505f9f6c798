/*
 * Declares a single cleanup action with no arguments and no result.
 */
package com.samsung.knox.securefolder.backuprestore.util

interface SmartSwitchCleaner {
    fun clean()
}
