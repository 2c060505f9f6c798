/*
 * Declares a Samsung Members availability check and a launch call that reports success.
 */
package com.samsung.knox.securefolder.settings.helper

import android.content.Context

interface ContactUsIntentHelper {

    val isSamsungMembersEnabled: Boolean

    fun startSamsungMembers(context: Context): Boolean

}
