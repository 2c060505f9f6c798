/*
 * Two-value enum that tells a phone apart from a tablet.
 */
package com.samsung.knox.securefolder.setup.constant

enum class Device {
    PHONE,
    TABLET
}
