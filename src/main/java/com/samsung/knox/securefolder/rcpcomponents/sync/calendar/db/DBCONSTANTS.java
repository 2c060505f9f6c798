package com.samsung.knox.securefolder.rcpcomponents.sync.calendar.db;

/**
 * Names and schema of the calendar sync database.
 */
public interface DBCONSTANTS {
}
