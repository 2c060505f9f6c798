/*
 * Contract for device build identity and vendor platform version values.
 */
package com.samsung.knox.securefolder.common.wrapper.android

interface BuildWrapper {

    val codeName: String

    val model: String

    val initSdkVersion: Int

    val sepPlatformVersion: String

    val oneUIVersion: Int
}
