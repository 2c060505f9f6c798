/*
 * Contract for asking whether caller info may be shown for a user.
 */
package com.samsung.knox.securefolder.common.util.knox

interface SfwIKnoxContainerManager {
    fun isCallerToShowEnabled(userId: Int): Boolean
}
