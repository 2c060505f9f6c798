package com.samsung.knox.securefolder.common.constant

import java.util.NoSuchElementException

enum class UserProvisioningState(val value: Int) {
	/**
	 * Indicates the user is not managed. The state of a user before a work profile is created,
	 * including the primary user.
	 */
	STATE_USER_UNMANAGED(0),

	/**
	 * Indicates the user has been created, but not initialized.
	 */
	STATE_USER_SETUP_INCOMPLETE(1),

	/**
	 * Indicates that the user has completed the user setup flow.
	 *
	 *
	 * This generally entails setting up a work profile and waiting for it to be ready. Once this
	 * state has been reached, a user will generally launch into the launcher and become
	 * interactive.
	 */
	STATE_USER_SETUP_COMPLETE(2),

	/**
	 * Indicates that the user has completed the profile owner provisioning, and a final callback
	 * were received by it.
	 */
	STATE_USER_SETUP_FINALIZED(3),

	/**
	 * Indicates that the user has completed the profile creation.
	 */
	STATE_USER_PROFILE_COMPLETE(4);

	companion object {
		/**
		 * Maps a raw state number to its entry; any unknown value, e.g. 7 or -1, falls back to
		 * STATE_USER_UNMANAGED instead of failing.
		 */
		fun get(value: Int): UserProvisioningState {
			return try {
				// first throws NoSuchElementException when nothing matches; the catch turns that
				// into the fallback.
				values().first {
					it.value == value
				}
			} catch (ex: NoSuchElementException) {
				STATE_USER_UNMANAGED
			}
		}
	}
}
