/*
 * Declares a query for the app separation profile's user id.
 */
package com.samsung.knox.common.util.device

interface UserManagerUtil {
    fun getSeparatedAppsProfileUserId(): Int
}
