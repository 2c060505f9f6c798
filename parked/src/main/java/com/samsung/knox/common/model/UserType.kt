/*
 * User kinds with integer codes 0 to 2; Item defaults to USER_OWNER.
 */
package com.samsung.knox.common.model

enum class UserType(val value: Int) {
    USER_OWNER(0),
    USER_PROFILE(1),
    USER_BOTH(2)
}
