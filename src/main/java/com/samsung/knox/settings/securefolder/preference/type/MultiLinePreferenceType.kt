/*
 * Enumerates multi-line preference kinds; NotificationMainDescription is the only constant.
 */
package com.samsung.knox.settings.securefolder.preference.type

enum class MultiLinePreferenceType {
    NotificationMainDescription,
}
