/*
 * Maps stored provisioning-state integers to enum constants, with a fallback for values outside 0
 * to 4.
 */
package com.samsung.knox.common.constant

/**
 * values for KNOX user provisioning state.
 */
enum class UserProvisioningState(val value: Int) {
    STATE_USER_UNMANAGED(0),
    STATE_USER_SETUP_INCOMPLETE(1),
    STATE_USER_SETUP_COMPLETE(2),
    STATE_USER_SETUP_FINALIZED(3),
    STATE_USER_PROFILE_COMPLETE(4);
    companion object {
        /**
         * Returns the first constant whose value matches; an unknown integer such as 7 or -1
         * yields STATE_USER_UNMANAGED instead of throwing.
         */
        fun get(value: Int): UserProvisioningState {
            return try {
                values().first { it.value == value }
            } catch (e: NoSuchElementException) {
                STATE_USER_UNMANAGED
            }
        }
    }
}
