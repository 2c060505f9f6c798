/*
 * Pairs an integer key with the string value shown for it.
 */
package com.samsung.knox.securefolder.settings.model

data class TimeoutEntry(val key: Int, val value: String)
