package com.samsung.knox.securefolder.common.ext

import android.os.Bundle
import com.google.gson.Gson

fun Bundle.toJson(): String {
    // A new Gson is created on each call.
    return Gson().toJson(this)
}
