/*
 * Pairs a request type code with an action code.
 */
package com.samsung.knox.securefolder.backuprestore.controller

data class BackupRestoreRequest(val requestType: Int, val action: Int)
