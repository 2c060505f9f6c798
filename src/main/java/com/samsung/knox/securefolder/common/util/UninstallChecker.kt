/*
 * Contract for a single check that reports whether uninstall is permitted.
 */
package com.samsung.knox.securefolder.common.util

interface UninstallChecker {
    fun canUninstall(): Boolean
}
