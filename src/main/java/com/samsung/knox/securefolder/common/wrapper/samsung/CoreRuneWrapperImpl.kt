/*
 * Implementation that answers the DAR support question with a fixed value.
 */
package com.samsung.knox.securefolder.common.wrapper.samsung

class CoreRuneWrapperImpl : CoreRuneWrapper {
    /**
     * Always true; no device query is made.
     */
    override fun isKnoxSupportDar(): Boolean = true
}
