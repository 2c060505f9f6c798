/*
 * Mutable result code holder shared between a caller and task listeners, starting at -1.
 */
package com.samsung.knox.securefolder.backuprestore.auth;

class ResultCode {
    int rCode = -1;
}
