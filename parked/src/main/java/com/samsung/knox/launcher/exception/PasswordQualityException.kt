/*
 * Exception carrying an Intent with its message for whoever catches it.
 */
package com.samsung.knox.launcher.exception

import android.content.Intent

class PasswordQualityException constructor(val intent: Intent, message: String) : Exception(message)
