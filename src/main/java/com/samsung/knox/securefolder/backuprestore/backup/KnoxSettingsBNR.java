package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.Context;
import android.os.Build;

import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;

import java.io.File;

/**
 * The Secure Folder settings item of a backup: SettingsAndAppLayoutBNR writes the settings into
 * securefoldersettings.az and puts them back from it.
 */
public class KnoxSettingsBNR {

    private static final String SETTINGS_FILE = "securefoldersettings.az";

    private final Context mContext;

    public KnoxSettingsBNR(Context context) {
        mContext = context;
    }

    /** Backs up into the cloud backup folder. */
    public String startBackup() {
        return startBackup(BackupAndRestoreConstant.BackupOtherDir);
    }

    /** The path of the settings file written into folder, or "" on failure. */
    public String startBackup(String folder) {
        new File(folder).mkdirs();
        int result = SettingsAndAppLayoutBNR.getInstance(mContext).doSettingsBackup(folder, "");
        File file = new File(folder, SETTINGS_FILE);
        return result == 0 && file.isFile() ? file.getPath() : "";
    }

    /** Restores the settings downloaded from the cloud (backed up on this model). */
    public boolean startRestore() {
        return restore(BNRUtils.CLOUD_CACHE_PATH, Build.MODEL);
    }

    /** Restores the settings a transfer brought from a device of the given model. */
    public boolean startRestore(String model) {
        return restore(BNRUtils.BackupOtherDir_ss, model);
    }

    private boolean restore(String folder, String model) {
        if (!new File(folder, SETTINGS_FILE).isFile()) {
            return false;
        }
        return SettingsAndAppLayoutBNR.getInstance(mContext).doSettingsRestore(folder, "", model) == 0;
    }
}
