package com.samsung.knox.common.wrapper.bbccommon

interface SfwUmWrapper {

    /**
     * Returns the framework's result for removing the given user.
     */
    fun removeUser(userId: Int): Boolean
}
