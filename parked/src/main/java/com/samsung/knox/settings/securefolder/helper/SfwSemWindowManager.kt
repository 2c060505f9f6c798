/*
 * Marker interface with no members, implemented by SfwSemWindowManagerImpl.
 */
package com.samsung.knox.settings.securefolder.helper

interface SfwSemWindowManager
