/*
 * Passes a change of the auto-backup switch to the fragment held by the owning
 * AutoBackupSwitchListener. It acts only when that fragment has an auto-backup preference: it
 * records the new state as an event (1 for on, 0 for off) and as a row in the backup log table,
 * then calls switchStateChanged, which starts or stops automatic backup.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.widget.CompoundButton;

import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

class AutoBackupCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final AutoBackupSwitchListener owner;

    AutoBackupCheckedChangeListener(AutoBackupSwitchListener owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (this.owner.fragment.mAutoBackup != null) {
            SALogging.getInstance().insertEventLog("430", "4300", isChecked ? 1L : 0L);
            DBHelper.getInstance(this.owner.fragment.mContext).insertToBnrLogTable(System.currentTimeMillis(), "[KnoxBackupFragment] Auto backup changed to state " + isChecked);
            this.owner.fragment.switchStateChanged(isChecked);
        }

    }
}
