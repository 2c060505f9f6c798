/*
 * Runs one reflection check: start() calls startUserInBackground for user 0 on an
 * ActivityManagerWrapper resolved from Koin and logs the result to the application history. Each
 * of the four reflection exception types is rewrapped as an IllegalStateException that names the
 * exception kind. start() then catches that exception and rethrows a new IllegalStateException
 * carrying only the message, so callers see a single exception type.
 */
package com.samsung.knox.common.util

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.reflection.ActivityManagerWrapper

import java.lang.reflect.InvocationTargetException

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class ReflectionTestHelperImpl constructor() : ReflectionTestHelper, KoinComponent {

    private val tag: String = ReflectionTestHelperImpl::class.java.simpleName

    private val history: History by inject(named("applicationHistory"))

    private fun activityManagerWrapperTest() {
        // Resolved from Koin on every call, so a missing binding throws here and not when the
        // helper is constructed.
        val activityManagerWrapper: ActivityManagerWrapper = get()

        try {
            // User id 0 is fixed, and the result is only logged, never returned.
            val result = activityManagerWrapper.startUserInBackground(0)
            history.d(tag, "activityManagerWrapperTest() - success, result[$result]")

        } catch (e: InvocationTargetException) {
            throw IllegalStateException(
                "InvocationTargetException Exception - message[${e.message}]"
            )
        } catch (e: NoSuchMethodException) {
            throw IllegalStateException(
                "NoSuchMethodException Exception - message[${e.message}]"
            )
        } catch (e: IllegalAccessException) {
            throw IllegalStateException(
                "IllegalAccessException Exception - message[${e.message}]"
            )
        } catch (e: ClassNotFoundException) {
            throw IllegalStateException(
                "ClassNotFoundException Exception - message[${e.message}]"
            )
        }
    }

    override fun start() {
        try {
            activityManagerWrapperTest()

        } catch (e: IllegalStateException) {
            // The new exception has no cause, so the original stack trace is lost; a null message
            // becomes the text "null".
            throw IllegalStateException(e.message.toString())
        }
    }
}
