package com.samsung.knox.securefolder.rcpcomponents.sync.contacts.db;

/**
 * Names and schema of the contacts sync database.
 */
public interface DBCONSTANTS {
}
