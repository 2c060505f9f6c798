/*
 * Holds one backup entry's metadata, built through the nested Builder and sent between components
 * as a Parcelable whose writeToParcel and CREATOR must keep the same field order. Two pieces of
 * state stay local and are not parcelled: the per-key size tally fed by addFile and read by
 * getSize, and the checked flag. An unparcelled copy therefore starts with an empty tally and
 * checked false. The cid list can grow after construction through updateCidInfo.
 */
package com.samsung.knox.securefolder.backuprestore.server.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Backup entry that is parcelled between components. Sorting orders entries newest first. Equality
 * and hashing look only at the device id.
 */
public class BackupDetails implements Parcelable, Comparable<BackupDetails> {
    /**
     * key, revision and modifiedTime are set by the builder and carried through the parcel, but no
     * method in this class reads them.
     */
    private String key;
    private int revision;
    private String model;
    private String alias;
    private String knoxName;
    private long mBackupTimestamp;
    private long quotaBytesUsed;
    private boolean mIsSameDevice;
    private String mDeviceId;
    private long modifiedTime;

    /**
     * Running total per key, accumulated by addFile; starts empty and is never parcelled.
     */
    private HashMap<String, Long> mSizeMap = new HashMap<>();
    private ArrayList<String> cidInfo = new ArrayList<>();
    /**
     * Not parcelled, so it is false on every object CREATOR produces.
     */
    private boolean mItemChecked;

    private BackupDetails(Builder builder) {
        key = builder.key;
        revision = builder.revision;
        model = builder.model;
        alias = builder.alias;
        knoxName = builder.knoxName;
        mBackupTimestamp = builder.mBackupTimestamp;
        quotaBytesUsed = builder.quotaBytesUsed;
        mIsSameDevice = builder.mIsSameDevice;
        mDeviceId = builder.mDeviceId;
        modifiedTime = builder.modifiedTime;
        // Keeps the builder's own list rather than a copy, so cids added to that same builder
        // after build() also appear in this object.
        cidInfo = builder.cidInfo;
    }

    public void setBackupTime(long backupTime) {
        mBackupTimestamp = backupTime;
    }

    public void setQuotaBytesUsed(long quotaBytesUsed) {
        this.quotaBytesUsed = quotaBytesUsed;
    }

    /**
     * Appends only if absent, so two calls with "a" leave one entry; Builder.cidInfo makes no such
     * check.
     */
    public void updateCidInfo(String cid) {
        if(!cidInfo.contains(cid))
            cidInfo.add(cid);
    }

    /**
     * Get backup time
     */
    public long getBackupTime() {
        return mBackupTimestamp;
    }

    /**
     * Get back up model
     */
    public String getModel() {
        return model;
    }

    /**
     * Get back up quota in bytes
     */
    public long getQuotaBytesUsed() {
        return quotaBytesUsed;
    }

    /**
     * @return true if backup from same device.
     */
    public boolean isSameDevice() {
        return mIsSameDevice;
    }

    /**
     * Check item is checked flag
     *
     * @return true if checked
     */
    public boolean isItemChecked() {
        return mItemChecked;
    }

    /**
     * Set item checked flag
     *
     * @param checked true if checked
     */
    public void setItemChecked(final boolean checked) {
        mItemChecked = checked;
    }

    /**
     * @return device id
     */
    public String deviceID() {
        return mDeviceId;
    }

    public String getKnoxName() {
        return knoxName;
    }

    public String getAlias() {
        return alias;
    }

    /**
     * Returns the live list, so a caller's changes alter this object and what writeToParcel sends.
     */
    public ArrayList<String> getCidInfo() {
        return cidInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // CREATOR reads in this sequence, so a field added, removed or moved here must change
        // there too; cidInfo goes last because CREATOR reads it after build().
        dest.writeString(key);
        dest.writeInt(revision);
        dest.writeString(model);
        dest.writeString(alias);
        dest.writeString(knoxName);
        dest.writeLong(mBackupTimestamp);
        dest.writeLong(quotaBytesUsed);
        dest.writeInt(mIsSameDevice ? 1 : 0);
        dest.writeString(mDeviceId);
        dest.writeLong(modifiedTime);
        dest.writeStringList(cidInfo);
    }

    /**
     * A null device id hashes to 0.
     */
    @Override
    public int hashCode() {
        return mDeviceId == null ? 0 : mDeviceId.hashCode();
    }

    /**
     * This object's device id must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof BackupDetails))
            return false;

        // Any object with an equal device id counts as equal, whatever its timestamp or model.
        return this.mDeviceId.equals(((BackupDetails) obj).deviceID());
    }

    /*****
     * Utilities:
     *****/

    public void addFile(String key, long size) {
        // Adds to an existing total instead of replacing it: addFile("img", 10) then
        // addFile("img", 5) leaves 15 under "img".
        Long currentSize = mSizeMap.get(key);
        if (currentSize != null) {
            currentSize += size;
            mSizeMap.put(key, currentSize);
        } else {
            mSizeMap.put(key, size);
        }
    }

    public long getSize(String key) {
        long size = 0;
        // An unknown key gives 0 rather than null, so callers can add the result directly.
        if (mSizeMap != null && mSizeMap.containsKey(key)) {
            size = mSizeMap.get(key);
        }
        return size;
    }

    public boolean isSizeMapEmpty() {
        return mSizeMap != null && mSizeMap.isEmpty();
    }

    public void clearSizeMap() {
        if (mSizeMap != null) {
            mSizeMap.clear();
        }
    }

    @Override
    public int compareTo(BackupDetails other) {
        // For timestamps 200 and 100, the entry at 200 returns -1 against the other and sorts
        // first; equal timestamps give 0 whatever the device ids.
        if (mBackupTimestamp < other.getBackupTime()) {
            return 1;
        } else if (mBackupTimestamp > other.getBackupTime()) {
            return -1;
        }
        return 0;
    }

    @Override
    public String toString() {
        // The text form is only the model, which is null if the builder never set it.
        return model;
    }

    public static final Creator<BackupDetails> CREATOR = new Creator<BackupDetails>() {
        @Override
        public BackupDetails createFromParcel(Parcel source) {
            // Rebuilds through the Builder because the constructor is private; no cidInfo call is
            // made, so the new object starts with an empty list.
            BackupDetails details = new Builder()
                    .key(source.readString())
                    .revision(source.readInt())
                    .model(source.readString())
                    .alias(source.readString())
                    .knoxName(source.readString())
                    .mBackupTimestamp(source.readLong())
                    .quotaBytesUsed(source.readLong())
                    .mIsSameDevice(source.readByte() != 0)
                    .mDeviceId(source.readString())
                    .modifiedTime(source.readLong())
                    .build();
            // Reads the cid list after build() straight into the new object's list, matching its
            // last place in writeToParcel.
            source.readStringList(details.cidInfo);
            return details;
        }

        @Override
        public BackupDetails[] newArray(int size) {
            return new BackupDetails[size];
        }
    };

    /**
     * Unset fields stay null, 0 or false; each build() makes a new BackupDetails that holds this
     * builder's cid list.
     */
    public static class Builder {

        private String key;
        private int revision;
        private String model;
        private String alias;
        private String knoxName;
        private long mBackupTimestamp;
        private long quotaBytesUsed;
        private boolean mIsSameDevice;
        private String mDeviceId;
        private long modifiedTime;
        private ArrayList<String> cidInfo = new ArrayList<>();

        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder revision(int revision) {
            this.revision = revision;
            return this;
        }

        public Builder model(String model) {
            this.model = model;
            return this;
        }

        public Builder alias(String alias) {
            this.alias = alias;
            return this;
        }

        public Builder knoxName(String knoxName) {
            this.knoxName = knoxName;
            return this;
        }

        public Builder mBackupTimestamp(long backupTime) {
            this.mBackupTimestamp = backupTime;
            return this;
        }

        public Builder quotaBytesUsed(long quotaBytesUsed) {
            this.quotaBytesUsed = quotaBytesUsed;
            return this;
        }

        public Builder mIsSameDevice(boolean isSameDevice) {
            this.mIsSameDevice = isSameDevice;
            return this;
        }

        public Builder mDeviceId(String deviceID) {
            this.mDeviceId = deviceID;
            return this;
        }

        public Builder modifiedTime(long modifiedTime) {
            this.modifiedTime = modifiedTime;
            return this;
        }

        /**
         * Appends without a duplicate check, unlike updateCidInfo, so the same cid given twice is
         * stored twice.
         */
        public Builder cidInfo(String cid) {
            cidInfo.add(cid);
            return this;
        }

        public BackupDetails build() {
            return new BackupDetails(this);
        }
    }

}
