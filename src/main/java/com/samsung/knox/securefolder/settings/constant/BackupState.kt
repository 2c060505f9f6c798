/*
 * Lists the phases a backup can be in, from idle through finished.
 */
package com.samsung.knox.securefolder.settings.constant

enum class BackupState {
    Default,
    Backup,
    Fail,
    Cancel,
    Finish;
}
