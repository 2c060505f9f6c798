/*
 * Declares starting an activity as a given user and starting a service.
 */
package com.samsung.knox.common.wrapper.reflection

import android.content.Intent
import android.os.UserHandle

interface ContextWrapper {
    fun startActivityAsUser(intent: Intent?, user: UserHandle)
    fun startService(service: Intent)
}
