/*
 * Carries one backed-up item's metadata, such as key, file name and path, size, type and checksum,
 * and is made only through DataBuilder, whose values the private constructor copies once. After
 * building, only revision, retry count and hash can change. makeChecksum derives a checksum string
 * from hex CRC32 text and a key, which a caller can then store with setHash.
 */
package com.samsung.knox.securefolder.backuprestore.server.data;

import android.os.Build;

import com.samsung.knox.securefolder.backuprestore.server.APKObject;
import com.samsung.knox.securefolder.domain.entities.bnr.HashUtility;

import java.io.IOException;

/**
 * Object that is used to transport user data between client-server.
 */

public class KnoxBnRObject {
    private String objectKey;
    /**
     * The builder does not set it, so every new object starts at 0 until setRetryCount is called.
     */
    private int retryCount;
    private int revision;
    private long timestamp;
    private String fileName;
    private String filePath;
    private String hash;
    private long size;
    private String type;
    private int state;
    private int orientation;
    /**
     * Copied from the builder, where only Model() sets it, but no getter in this class returns it.
     */
    private String model;
    private long date;
    private String knoxName;
    private long dateTaken;
    private String itemID;
    private APKObject apkObject;

    /**
     * The builder's dataKey is stored as objectKey and read back through getDataKey.
     */
    private KnoxBnRObject(DataBuilder builder) {
        objectKey = builder.dataKey;
        revision = builder.revision;
        timestamp = builder.timestamp;
        fileName = builder.fileName;
        filePath = builder.filePath;
        hash = builder.hash;
        size = builder.size;
        type = builder.type;
        state = builder.state;
        orientation = builder.orientation;
        date = builder.date;
        model = builder.model;
        knoxName = builder.knoxName;
        dateTaken = builder.dateTaken;
        itemID = builder.itemID;
        apkObject = builder.apkObject;
    }

    public long getDateTaken() {
        return dateTaken;
    }

    public void setRevision(int revision) {
        this.revision = revision;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Replaces whatever hash the builder supplied, such as with a value from makeChecksum computed
     * after building.
     */
    public void setHash(String checksum) {
        hash = checksum;
    }

    public String getDataKey() {
        return objectKey;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public int getRevision() {
        return revision;
    }

    public String getHash() {
        return hash;
    }

    public String getItemID(){
        return itemID;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getSize() {
        return size;
    }

    public String getMimeType() {
        return type;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getState() {
        return state;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getKnoxName() {
        return knoxName;
    }

    public long getDate() {
        return date;
    }

    public APKObject getAPKObject() {
        return apkObject;
    }

    @Override
    public String toString() {
        // Gives only key, file name, timestamp and path; hash, size and the other metadata are
        // left out.
        return "Data - key : " + objectKey + ", fileName : " + fileName + ", timestamp : " + timestamp + ", path : " + filePath;
    }

    /**
     * Passes the key to HashUtility.sha256, decodes the crc32 text from hex into bytes, XORs the
     * two byte arrays and returns the result as hex text; crc32 must be hex, and a null crc32
     * throws NullPointerException at toCharArray.
     */
    public static String makeChecksum(String crc32, String key) throws IOException {
        byte[] hash = HashUtility.sha256(key);
        byte[] result = HashUtility.xor(HashUtility.decodeHex(crc32.toCharArray()), hash);
        return HashUtility.encodeHexString(result);
    }

    /**
     * Fields default to null, 0 or false, and each setter returns the builder so calls chain
     * before build(), which makes a new object from the current values each time it is called.
     */
    public static class DataBuilder {
        private String dataKey;
        private int revision;
        private long timestamp;
        private String fileName;
        private String filePath;
        //Checksum of data
        private String hash;
        private long size;
        private String type;
        private int state;
        private int orientation;
        private long date;
        private String model;
        private String knoxName;
        private long dateTaken;
        private String itemID;
        private boolean localDeleted = false;
        private APKObject apkObject;

        public DataBuilder() {

        }

        public DataBuilder dataKey(String dataKey) {
            this.dataKey = dataKey;
            return this;
        }

        public DataBuilder revision(int revision) {
            this.revision = revision;
            return this;
        }

        public DataBuilder timestamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public DataBuilder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DataBuilder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public DataBuilder hash(String hash) {
            this.hash = hash;
            return this;
        }

        public DataBuilder size(long size) {
            this.size = size;
            return this;
        }

        public DataBuilder type(String type) {
            this.type = type;
            return this;
        }

        public DataBuilder state(int state) {
            this.state = state;
            return this;
        }

        public DataBuilder orientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public DataBuilder date(long date) {
            this.date = date;
            return this;
        }

        public DataBuilder knoxName(String knoxName) {
            this.knoxName = knoxName;
            return this;
        }

        public DataBuilder dateTaken(long dateTaken) {
            this.dateTaken = dateTaken;
            return this;
        }

        public DataBuilder itemID(String itemID) {
            this.itemID = itemID;
            return this;
        }

        /**
         * Takes no argument and records the running device's Build.MODEL, so the object carries
         * the model of whichever device built it.
         */
        public DataBuilder Model() {
            this.model = Build.MODEL;
            return this;
        }

        /**
         * Stores the given APKObject as it is; nothing is created or copied here.
         */
        public DataBuilder createAPKObject(APKObject apkObject) {
            this.apkObject = apkObject;
            return this;
        }

        public KnoxBnRObject build() {
            return new KnoxBnRObject(this);
        }
    }
}
