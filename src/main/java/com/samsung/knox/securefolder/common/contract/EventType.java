/*
 * Two event kinds, each carrying a fixed integer code, 1 and 2.
 */
package com.samsung.knox.securefolder.common.contract;

public enum EventType {

    TYPE_BOOT_COMPLETE(1),

    TYPE_ACCOUNT_UPDATE(2);

    int mType;

    EventType(int type) {
        this.mType = type;
    }
}
