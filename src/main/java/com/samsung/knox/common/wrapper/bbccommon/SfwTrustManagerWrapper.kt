package com.samsung.knox.common.wrapper.bbccommon

interface SfwTrustManagerWrapper {

    /**
     * Both calls set the same per-user locked state, in opposite directions.
     */
    fun lockContainer(userId: Int)
    fun unlockContainer(userId: Int)
}
