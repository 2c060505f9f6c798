/*
 * Backup progress states: default, running, failed, cancelled and finished.
 */
package com.samsung.knox.settings.securefolder.constant

enum class BackupState {
    Default,
    Backup,
    Fail,
    Cancel,
    Finish,
}
