package com.samsung.knox.securefolder.common.util
