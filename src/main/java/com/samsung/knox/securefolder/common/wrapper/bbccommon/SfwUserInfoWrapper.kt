/*
 * Contract for querying container and user state by id; each call takes a Context or UserManager
 * from the caller.
 */
package com.samsung.knox.securefolder.common.wrapper.bbccommon

import android.content.Context
import android.os.UserManager

interface SfwUserInfoWrapper {
    fun isInitialized(context: Context, id: Int): Boolean
    fun isRemovePersona(context: Context, id: Int): Boolean
    fun isDeviceCompromised(context: Context, id: Int): Boolean
    fun isSuperLocked(context: Context, id: Int): Boolean
    fun isSecureFolder(context: Context, id: Int): Boolean
    fun getAttributes(userManager: UserManager, personaId: Int): Int
}
