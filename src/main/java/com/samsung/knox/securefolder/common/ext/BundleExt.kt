package com.samsung.knox.securefolder.common.ext

import android.os.Bundle
import com.google.gson.Gson

fun Bundle.toJson(): String {
    // A new Gson is created on each call. It writes the entries: the Bundle's own fields hold its class loader,
    // which Gson can't write.
    return Gson().toJson(keySet().associateWith { get(it) })
}
