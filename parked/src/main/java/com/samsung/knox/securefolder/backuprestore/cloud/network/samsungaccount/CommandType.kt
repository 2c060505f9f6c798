package com.samsung.knox.securefolder.backuprestore.cloud.network.samsungaccount

import java.util.NoSuchElementException

/**
 * The types of supported commands for Samsung Account interworking.
 */
enum class CommandType (val value: Int) {
    /**
     * Used to indicate an unknown command type.
     */
    UNKNOWN_COMMAND(-1),

    /**
     * A command to request a token.
     */
    REQUEST_TOKEN(0),

    /**
     * A command to request a new token.
     */
    REQUEST_NEW_TOKEN(1),

    /**
     * A command to activate.
     */
    ACTIVATE(5);

    companion object {
        fun get(value: Int): CommandType {
            // The values are not contiguous (-1, 0, 1, 5), so a value with no match, such as 2,
            // maps to UNKNOWN_COMMAND instead of throwing.
            return try { CommandType.values().first { it.value == value }
            } catch (e: NoSuchElementException) {
                UNKNOWN_COMMAND
            }
        }
    }
}
