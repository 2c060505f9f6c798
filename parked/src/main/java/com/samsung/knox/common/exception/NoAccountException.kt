/*
 * A plain exception holding only a message, which SamsungAccountUtil declares through @Throws.
 */
package com.samsung.knox.common.exception

class NoAccountException(message: String) : Exception(message)
