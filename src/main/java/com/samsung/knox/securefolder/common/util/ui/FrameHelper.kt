/*
 * Marker type under which the frame helper is registered.
 */
package com.samsung.knox.securefolder.common.util.ui

interface FrameHelper {
}
