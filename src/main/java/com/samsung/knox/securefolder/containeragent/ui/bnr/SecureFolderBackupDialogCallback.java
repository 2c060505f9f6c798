/*
 * Carries the result of the background space check back to the activity.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

public interface SecureFolderBackupDialogCallback {
    void onCompute(boolean value);
}
