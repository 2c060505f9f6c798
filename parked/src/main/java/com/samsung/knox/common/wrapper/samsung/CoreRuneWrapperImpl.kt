/*
 * Reports DAR support as a constant true, with no device lookup behind it.
 */
package com.samsung.knox.common.wrapper.samsung

class CoreRuneWrapperImpl : CoreRuneWrapper {
    override val isKnoxSupportDar: Boolean
        get() = true
}
