/*
 * Maps progress state strings to enum constants; get returns the first entry whose state matches
 * and falls back to None for unknown strings.
 */
package com.samsung.knox.securefolder.constant

enum class SmartSwitchBackupRestoreProgress(val state: String) {
    None("none"), Start("start"), End("end");

    companion object {
        fun get(state: String): SmartSwitchBackupRestoreProgress {
            try {
                return SmartSwitchBackupRestoreProgress.entries.first { it.state == state }
            } catch (e: NoSuchElementException) {
                return None
            }
        }
    }
}
