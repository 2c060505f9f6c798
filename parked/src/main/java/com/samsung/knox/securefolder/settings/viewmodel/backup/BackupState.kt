/*
 * Enumerates five backup states, with Default first.
 */
package com.samsung.knox.securefolder.settings.viewmodel.backup

enum class BackupState {
    Default,
    Backup,
    Fail,
    Cancel,
    Finish
}
