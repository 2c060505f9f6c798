/*
 * Declares starting a user id's profile, or starting that user in the background.
 */
package com.samsung.knox.common.reflection.android

interface ActivityManagerWrapper {
    fun startProfile(userId: Int): Boolean
    fun startUserInBackground(userId: Int): Boolean
}
