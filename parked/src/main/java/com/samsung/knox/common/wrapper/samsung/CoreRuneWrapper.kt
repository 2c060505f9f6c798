/*
 * Exposes whether Knox DAR is supported as a single read-only flag.
 */
package com.samsung.knox.common.wrapper.samsung

interface CoreRuneWrapper {
    val isKnoxSupportDar: Boolean
}
