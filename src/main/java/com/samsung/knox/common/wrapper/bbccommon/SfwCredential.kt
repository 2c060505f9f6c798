/*
 * Immutable value holding a credential type, a password or PIN, and an optional pattern list.
 */
package com.samsung.knox.common.wrapper.bbccommon

data class SfwCredential(
    val type: Int,
    val passwordOrPin: String,
    val pattern: List<*>?
)
