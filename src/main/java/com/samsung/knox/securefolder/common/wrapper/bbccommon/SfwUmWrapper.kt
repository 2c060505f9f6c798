/*
 * Contract for removing a user by id, with success returned as a Boolean.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

interface SfwUmWrapper {
    fun removeUser(userId: Int): Boolean
}
