/*
 * Holds the fixed paths and names shared by the backup code, built mostly from the external
 * storage root, and the intent action that starts BNRWizardService's backup.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.os.Environment;

import java.io.File;

public class BackupAndRestoreConstant {
    /**
     * Ends with a separator, so the paths below append names directly. It is resolved once, when
     * the class is initialized.
     */
    public static final String BackupSourcePath= Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
		
    public static final String BackupZipFileDirTemp = "knox_backup_file_dir";
    public static final String BackupOwnerDestPath = "/storage/emulated/0/Secure Folder";
    public static final String BackupZipFileDir= BackupSourcePath + BackupZipFileDirTemp + "/";
    public static final String BackupAppDirUser= BackupSourcePath + "Android";
    public static final String BackupVCFFileName = "contactbackup.vcf";

    public static final String BackupZipFileDirUserForSecureFolder = "/mnt/sdcard/Secure Folder/";
    public static final String BackupOtherDir = BackupSourcePath + "knoxbackupfile/";
    /** The calendar's backup files (Calendar_*.ics) lie beside the other backed-up data. */
    public static final String BackupCalendarPath = BackupOtherDir;
    /**
     * After a cancelled or failed backup, DoSecureFolderBackup deletes this directory and
     * BackupZipFileDir.
     */
    public static final String BackupGenericOtherDir = BackupSourcePath + "backupfile/";
    
    /**
     * Must equal the action that onStartCommand compares before it starts the backup thread.
     */
    public static final String INTENT_ACTION_TO_BACKUP_BNRWIZARDSERVICE= "com.samsung.knox.securefolder.containeragent.ui.bnr.BNRWizardInstallService.BackupProgress";
}
