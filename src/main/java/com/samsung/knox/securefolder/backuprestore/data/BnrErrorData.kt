/*
 * Maps integer error codes to string resource IDs for the matching user message. Building an
 * instance fills the five entries; a code without an entry gets null from get.
 */
package com.samsung.knox.securefolder.backuprestore.data

import com.samsung.knox.securefolder.R

class BnrErrorData : HashMap<Int, Int>() {
    init {
        put(0, R.string.could_not_connect_to_network_check_connection)
        put(1, R.string.toast_restore_in_progress)
        put(3, R.string.unable_to_delete_backup_data_while_backup_in_progress)
        put(4, R.string.unable_to_delete_backup_data_while_restore_in_progress)
        put(2, R.string.unable_to_restore_data_while_backup_in_progress)
    }
}
