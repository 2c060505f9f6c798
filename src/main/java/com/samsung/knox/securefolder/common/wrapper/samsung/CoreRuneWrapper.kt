/*
 * Contract for asking whether Knox DAR support is present.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

interface CoreRuneWrapper {
    fun isKnoxSupportDar(): Boolean
}
