package com.samsung.knox.securefolder.backuprestore.ui;

/**
 * Holds the backup screen that the auto backup switch and preference listeners report to.
 */
class AutoBackupSwitchListener {

    final KnoxBackupFragment fragment;

    AutoBackupSwitchListener(KnoxBackupFragment fragment) {
        this.fragment = fragment;
    }
}
