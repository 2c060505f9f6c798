package com.samsung.knox.securefolder.common.ext

import json.m_2
import android.os.Bundle

fun Bundle.toJson(): String {
    // A new m_2 is created on each call.
    return m_2().g(this)
}
