/*
 * Runs background jobs through ScaHelper. The jobs register, initialize, update configuration or
 * clear data, and each enum constant supplies its own doWork sequence. Each helper call returns a
 * Boolean, and the first false ends the sequence with a Failure whose output data holds a message
 * under "ScaMessage". If every step passes, the result is a Success that names the constant. A
 * constant is round-tripped through Gson JSON under the "ScaWork" key so that ScaWorker can
 * rebuild it from its input data.
 */
package com.samsung.knox.securefolder.provisioning.scpm

import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.workDataOf
import com.google.gson.Gson
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyAgent
import org.koin.core.component.KoinComponent

enum class ScaWork : KoinComponent {
    /**
     * Runs register, then initialize, then update configuration, and refreshes policy only after
     * all three return true; a false at any step skips the remaining steps.
     */
    All {
        override suspend fun doWork(): ListenableWorker.Result {
            with(getScaHelper()) {
                if (!scaRegister()) {
                    return failure("scaRegister return false!")
                }
                if (!scaInitialize()) {
                    return failure("scaInitialize return false!")
                }
                if (!updateConfiguration()) {
                    return failure("updateConfiguration return false!")
                }
            }
            // The return value of updatePolicy is ignored, so this call cannot turn the result
            // into Failure.
            getPolicyAgent().updatePolicy()
            return success()
        }
    },
    /**
     * Same as All except that the register and initialize steps are skipped.
     */
    UpdatePolicy {
        override suspend fun doWork(): ListenableWorker.Result {
            with(getScaHelper()) {
                if (!updateConfiguration()) {
                    return failure("updateConfiguration return false!")
                }
            }
            getPolicyAgent().updatePolicy()
            return success()
        }
    },
    UpdateConfiguration {
        override suspend fun doWork(): ListenableWorker.Result {
            with(getScaHelper()) {
                if (!updateConfiguration()) {
                    return failure("updateConfiguration return false!")
                }
            }
            return success()
        }
    },
    /**
     * Initialize runs again after the clear, and both calls must return true for Success.
     */
    ClearData {
        override suspend fun doWork(): ListenableWorker.Result {
            with(getScaHelper()) {
                if (!scaClearData()) {
                    return failure("scaClearData return false!")
                }
                if (!scaInitialize()) {
                    return failure("scaInitialize return false!")
                }
            }
            return success()
        }
    };

    abstract suspend fun doWork(): ListenableWorker.Result

    fun failure(message: String): ListenableWorker.Result {
        return ListenableWorker.Result.Failure(createMessageData(message))
    }

    fun success(): ListenableWorker.Result {
        // Interpolating "$this" gives the enum name, so for All the message reads "All work
        // success.".
        return ListenableWorker.Result.Success(createMessageData("$this work success."))
    }

    fun createMessageData(message: String): Data {
        return workDataOf("ScaMessage" to message)
    }

    /**
     * Both helpers are looked up in Koin on every call and are not kept in the enum constant.
     */
    fun getPolicyAgent() = getKoin().get<PolicyAgent>()
    fun getScaHelper() = getKoin().get<ScaHelper>()

    /**
     * The "ScaWork" key must match the key ScaWorker reads, or the worker falls back to All.
     */
    fun toData(): Data {
        return workDataOf("ScaWork" to toJson(this))
    }

    companion object {
        fun toJson(scaWork: ScaWork): String {
            return Gson().toJson(scaWork)
        }

        fun fromJson(json: String): ScaWork {
            return Gson().fromJson(json, ScaWork::class.java)
        }
    }
}
