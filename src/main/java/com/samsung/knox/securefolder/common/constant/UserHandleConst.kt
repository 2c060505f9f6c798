/*
 * Exposes the platform's UserHandle.ALL under the name SEM_ALL.
 */
package com.samsung.knox.securefolder.common.constant

import android.os.UserHandle

object UserHandleConst {
    val SEM_ALL = UserHandle.ALL
}
