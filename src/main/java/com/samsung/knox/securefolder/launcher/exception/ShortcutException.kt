/*
 * An exception that carries only a message about a shortcut.
 */
package com.samsung.knox.securefolder.launcher.exception

class ShortcutException(message: String) : Exception(message)
