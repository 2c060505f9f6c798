package com.samsung.knox.securefolder.backuprestore.auth.common;

import com.samsung.knox.securefolder.common.util.KnoxLog;

/**
 * The backup and restore code's log: the same levels as KnoxLog.
 */
public class LOG extends KnoxLog {
}
