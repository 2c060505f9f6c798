/*
 * Plain Exception subclass that carries only the message its caller supplies.
 */
package com.samsung.knox.securefolder.common.exception

class NoAccountException(message: String) : Exception(
    message
)
