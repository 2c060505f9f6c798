package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

/**
 * Body Info of the commit API request
 */
public class CommitRequest {

    /**
     * Fields start null and are set by the caller before sending.
     */
    public CommitRequest() {

    }

    @SerializedName("device_type")
    public String deviceType;

    /** Alias of the device  */
    @SerializedName("alias")
    public String alias;

    /** Model of the device */
    @SerializedName("model")
    public String model;

    /**
     * Sent under "secure_folder_name", the same key SettingsRepository uses for the folder name.
     */
    public static class BackupData {
        @SerializedName("secure_folder_name")
        public String name;

        public BackupData(String name) {
            this.name = name;
        }
    }

    /** Secure folder information */
    @SerializedName("backup_data")
    public BackupData backupData;
}
