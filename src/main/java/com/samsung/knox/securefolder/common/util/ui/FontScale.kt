/*
 * Marker type under which the font scale helper is registered.
 */
package com.samsung.knox.securefolder.common.util.ui

interface FontScale
