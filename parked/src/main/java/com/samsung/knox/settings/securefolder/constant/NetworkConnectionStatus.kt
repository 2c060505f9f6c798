/*
 * Two states telling whether a network connection is available or not.
 */
package com.samsung.knox.settings.securefolder.constant

/** Network connection status.*/
enum class NetworkConnectionStatus {
    CONNECTED_NETWORK,
    NO_CONNECTED_NETWORK,
}
