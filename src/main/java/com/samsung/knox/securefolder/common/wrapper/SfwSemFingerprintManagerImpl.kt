/*
 * Reports fingerprint enrollment by reading the platform FingerprintManager through reflection,
 * falling back to SemFingerprintManager when that fails. getEnrolledFingerprintsCount returns a
 * real count only on the reflection path; the fallback yields just 1 or 0. hasEnrolledFingerprints
 * uses SemFingerprintManager alone. The context and SemFingerprintManager are fetched at
 * construction, so Koin must already be started.
 */
package com.samsung.knox.securefolder.common.wrapper

import android.content.Context
import com.samsung.android.bio.fingerprint.SemFingerprintManager
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.qualifier.named

class SfwSemFingerprintManagerImpl :
    SfwSemFingerprintManager,
    KoinComponent {
    private val context: Context = getKoin().get()

    private val history: History by lazy {
        this.getKoin().get(named("applicationHistory"))
    }
    /**
     * The calls below use safe calls, so a null instance gives false or 0.
     */
    private val semFingerprintManager = SemFingerprintManager.createInstance(context)

    override fun getKoin(): Koin = GlobalContext.get()

    private fun getFingerprintCountFromReflection(): Int {
        try {
            val fingerprintManagerClass =
                Class.forName(
                    "android.hardware.fingerprint.FingerprintManager",
                )
            // A missing service returns 0 directly, without reaching the fallback.
            val fingerprintManager =
                context.getSystemService(Context.FINGERPRINT_SERVICE)
                    ?: return 0

            // getEnrolledFingerprints API 시도
            val getEnrolledFingerprintsMethod =
                fingerprintManagerClass.getDeclaredMethod("getEnrolledFingerprints")
            // The result is checked as a Collection, then as an Array; a list of three entries
            // returns 3.
            val enrolledFingerprints = getEnrolledFingerprintsMethod.invoke(fingerprintManager)

            // Collection인 경우 size() 사용
            if (enrolledFingerprints is Collection<*>) {
                return enrolledFingerprints.size
            }

            // Array인 경우 size 사용
            if (enrolledFingerprints is Array<*>) {
                return enrolledFingerprints.size
            }

            // hasEnrolledFingerprints API로 대체 확인
            val hasEnrolledFingerprintsMethod =
                fingerprintManagerClass.getDeclaredMethod(
                    "hasEnrolledFingerprints",
                )
            // A non-Boolean result becomes null and counts as 0; true gives 1, not the actual
            // number.
            val hasEnrolled = hasEnrolledFingerprintsMethod.invoke(fingerprintManager) as? Boolean
            return if (hasEnrolled == true) 1 else 0
        } catch (e: ClassNotFoundException) {
            history.e(
                "SfwSemFingerprintManagerImpl",
                "FingerprintManager class not found: ${e.message}",
            )
            throw e
        } catch (e: NoSuchMethodException) {
            history.e(
                "SfwSemFingerprintManagerImpl",
                "FingerprintManager method not found: ${e.message}",
            )
            throw e
        } catch (e: Exception) {
            history.e(
                "SfwSemFingerprintManagerImpl",
                "Reflection error: ${e.message}",
            )
            throw e
        }
    }

    /**
     * Any exception from the reflection path lands here, so the result can drop from a real count
     * to 1 or 0.
     */
    override fun getEnrolledFingerprintsCount(): Int {
        try {
            return getFingerprintCountFromReflection()
        } catch (e: Exception) {
            // 리플렉션 실패 시 SemFingerprintManager로 대체 확인
            return if (semFingerprintManager?.hasEnrolledFingerprints() == true) 1 else 0
        }
    }

    /**
     * Never uses the reflection path, so it may disagree with getEnrolledFingerprintsCount.
     */
    override fun hasEnrolledFingerprints(): Boolean = semFingerprintManager?.hasEnrolledFingerprints() ?: false
}
