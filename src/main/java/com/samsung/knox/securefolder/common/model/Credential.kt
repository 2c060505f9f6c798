/*
 * Holds an Int credential type, a text secret and an optional untyped pattern list.
 */
package com.samsung.knox.securefolder.common.model

data class Credential(
    val type: Int,
    val passwordOrPin: String,
    val pattern: List<*>?
)
