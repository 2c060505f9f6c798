/*
 * Integer lock-type codes; password is 0, which is ContainerCreationInfo's default passwordType.
 */
package com.samsung.knox.securefolder.setup.constant

object ContainerCreationConst {
    const val LOCK_TYPE_PASSWORD = 0
    const val LOCK_TYPE_PIN = 2
    const val LOCK_TYPE_PATTERN = 3
}
