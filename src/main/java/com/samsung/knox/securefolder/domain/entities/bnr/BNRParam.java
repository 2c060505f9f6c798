/*
 * Parameters for one backup or restore run, created through Builder. A fresh builder means a
 * backup over the CLOUD channel with an empty item type list, and build() moves those values into
 * a new BNRParam. The encoded code and session key are not part of the builder and are set on the
 * built object with setters.
 */
package com.samsung.knox.securefolder.domain.entities.bnr;

import java.util.ArrayList;
import java.util.List;

public class BNRParam {

    private String encodedCode;
    public boolean backupOp;
    public Constants.BNROpType bnrOpType;
    public List<Constants.BNRItemType> itemTypes;
    private String ssAllSFPath;

    private static final boolean DEFAULT_BACKUP_OP = true;
    private static final Constants.BNROpType DEFAULT_OP_TYPE = Constants.BNROpType.CLOUD;

    private String sessionKey;

    private BNRParam(Builder builder) {
        // Same list instance as the builder's, so setItemType calls made on that builder after
        // build() also change this object's list.
        this.itemTypes = builder.types;
        this.backupOp = builder.backupOp;
        this.bnrOpType = builder.bnrOpType;
        this.ssAllSFPath = builder.ssAllSFPath;
    }

    public void setEncodedCode(String encodedCode) {
        this.encodedCode = encodedCode;
    }

    public void setSessionKey(String key) {
        this.sessionKey = key;
    }

    public String getSessionKey() { return this.sessionKey; }

    public String getEncodedCode() {
        return this.encodedCode;
    }

    public String getSSPath() { return this.ssAllSFPath; }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("BackupOP: " + backupOp + " BNROPType: " + bnrOpType + " BNRItemTypes: {");
        // Joins types with commas and no trailing comma, e.g. [CONTACTS, IMAGE] gives
        // BNRItemTypes: {CONTACTS,IMAGE}, and an empty list gives {}.
        if (itemTypes.size() > 0) {
            // Stops one short of the end so that the last element is appended after the loop
            // without a comma.
            for (int i = 0; i < itemTypes.size() - 1; i++) {
                sb.append(itemTypes.get(i).toString());
                sb.append(",");
            }
            sb.append(itemTypes.get(itemTypes.size() - 1).toString());
            sb.append("}");
        } else {
            sb.append("}");
        }

        return sb.toString();
    }

    public static final class Builder {
        private boolean backupOp = DEFAULT_BACKUP_OP;
        private Constants.BNROpType bnrOpType = DEFAULT_OP_TYPE;
        private List<Constants.BNRItemType> types = new ArrayList<>();
        private String ssAllSFPath;

        public Builder() {
        }

        /**
         * Appends rather than replaces; calling it twice with the same type adds a duplicate
         * entry.
         */
        public Builder setItemType(Constants.BNRItemType type) {
            types.add(type);
            return this;
        }

        public Builder setBackupOp(boolean backup) {
            this.backupOp = backup;
            return this;
        }

        public Builder setOpType(Constants.BNROpType opType) {
            this.bnrOpType = opType;
            return this;
        }

        public Builder setSSAllSFPath(String AllSFPath) {
            this.ssAllSFPath = AllSFPath;
            return this;
        }

        public BNRParam build() {
            return new BNRParam(this);
        }

        /**
         * Static shortcut that is equivalent to calling new Builder().
         */
        public static Builder builder() {
            return new Builder();
        }
    }
}
