/*
 * Declares per-user queries for enrolled fingerprint count and presence.
 */
package com.samsung.knox.securefolder.common.reflection.android

interface FingerPrintManagerWrapper {
	fun getEnrolledFingerprintsCount(userId: Int): Int
	fun hasEnrolledFingerprints(userId: Int): Boolean
}
