/*
 * Mutable public holder for backup preferences: the selected item types, an auto-backup flag, the
 * last backup time for each type, and firstBackupFragLaunch. Defaults are an empty set and map,
 * auto backup off, and firstBackupFragLaunch true.
 */
package com.samsung.knox.securefolder.domain.pojo.bnr;

import com.samsung.knox.securefolder.domain.entities.bnr.Constants;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class BackupPreferencePojo {
    public Set<Constants.BNRItemType> selectedItemTypes = new HashSet<>();
    public Boolean autoBackupEnabled = false;
    public Map<Constants.BNRItemType, Long> lastBackupTimes = new HashMap<>();
    public Boolean firstBackupFragLaunch = true;

    public BackupPreferencePojo() {
    }
}
