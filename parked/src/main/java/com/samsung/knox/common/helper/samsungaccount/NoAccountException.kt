/*
 * A plain Exception subclass that carries only a caller-supplied message and adds no fields.
 */
package com.samsung.knox.common.helper.samsungaccount

public class NoAccountException(message: String) : Exception(message)
