/*
 * An exception that carries an Intent alongside its message.
 */
package com.samsung.knox.securefolder.launcher.exception

import android.content.Intent

class PasswordQualityException(val intent: Intent, message: String) : Exception(message)
