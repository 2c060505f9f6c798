/*
 * Declares one parse call that returns the files to restore as a list.
 */
package com.samsung.knox.securefolder.backupandrestore.util.smartswitch

import com.samsung.knox.securefolder.backupandrestore.model.RestoreFile

import java.util.ArrayList

interface AllSfParser {
    fun parse(): ArrayList<RestoreFile>
}
