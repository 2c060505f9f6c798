/*
 * Maps the integer error codes 0 through 4 to string resource ids, filled once in the initializer;
 * get returns null for any other code.
 */
package com.samsung.knox.securefolder.backupandrestore.data

import com.samsung.knox.securefolder.backupandrestore.R

class BnrErrorData : HashMap<Int,Int>() {
    init {
        put(0, R.string.could_not_connect_to_network_check_connection)
        put(1, R.string.toast_restore_in_progress)
        put(3, R.string.unable_to_delete_backup_data_while_backup_in_progress)
        put(4, R.string.unable_to_delete_backup_data_while_restore_in_progress)
        put(2, R.string.unable_to_restore_data_while_backup_in_progress)
    }
}
