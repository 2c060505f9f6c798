package com.samsung.knox.securefolder.launcher.util

/** A helper for android UI with resources */
interface AndroidUiHelper
