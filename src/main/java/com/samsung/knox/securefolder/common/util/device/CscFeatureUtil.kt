package com.samsung.knox.securefolder.common.util.device

interface CscFeatureUtil {
    fun isSupportPrivateMode(): Boolean
    fun getCscImsMdmType(): String
}
