package com.samsung.knox.securefolder.settings.helper.string

/**
 * Provides the comma used to join the LockType texts.
 */

interface CommaHelper {
    /**
     * Separator placed before each added LockType text.
     */
    val comma: String
}
