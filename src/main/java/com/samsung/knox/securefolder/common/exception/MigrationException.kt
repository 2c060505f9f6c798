/*
 * Declares an Exception subtype whose only data is its message.
 */
package com.samsung.knox.securefolder.common.exception

class MigrationException(message: String) : Exception(message)
