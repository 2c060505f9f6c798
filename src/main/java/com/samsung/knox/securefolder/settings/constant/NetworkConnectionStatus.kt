/*
 * Two-state flag telling whether a network connection is present.
 */
package com.samsung.knox.securefolder.settings.constant

enum class NetworkConnectionStatus {
    CONNECTED_NETWORK,
    NO_CONNECTED_NETWORK
}
