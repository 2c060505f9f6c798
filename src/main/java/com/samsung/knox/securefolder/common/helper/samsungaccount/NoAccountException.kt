/*
 * A plain Exception subclass that carries only a message given by the caller.
 */
package com.samsung.knox.securefolder.common.helper.samsungaccount

class NoAccountException(message: String) : Exception(message)
