/*
 * Declares starting a user in the background and starting a profile, each returning a Boolean.
 */
package com.samsung.knox.securefolder.common.reflection.android

interface ActivityManagerWrapper {
    fun startUserInBackground(userId: Int): Boolean

    fun startProfile(userId: Int): Boolean
}
