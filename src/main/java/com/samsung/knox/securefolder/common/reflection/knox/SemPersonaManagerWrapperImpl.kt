/*
 * Reaches SemPersonaManager methods through Java reflection and exposes them as
 * SemPersonaManagerWrapper calls. Each private Inner method looks a method up by name and exact
 * parameter types, makes it accessible and invokes it. The receiver is either the Koin-supplied
 * personaManager or null for static methods. The public overrides wrap these calls in try/catch
 * blocks that print the stack trace and fall back to null, an empty string, an empty list, false
 * or nothing. reflectionTest calls the Inner methods with no such guards, so any lookup or
 * invocation failure escapes from it.
 */
package com.samsung.knox.securefolder.common.reflection.knox

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.UserHandle
import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import com.samsung.knox.securefolder.common.wrapper.bbccommon.SfwUserInfoWrapperImpl
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import java.lang.reflect.InvocationTargetException

class SemPersonaManagerWrapperImpl : SemPersonaManagerWrapper, KoinComponent, ReflectionTest {

    /**
     * Resolved from Koin on the first instance-method call and reused afterwards; SYNCHRONIZED
     * makes concurrent first calls run the initializer only once. The static calls below never
     * read it, so they do not trigger this lookup.
     */
    private val personaManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<SemPersonaManager>()
    }

    private fun createConfirmProfileCredentialIntentInner(
        title: CharSequence?,
        description: CharSequence?,
        userId: Int
    ): Intent? {
        // The class is loaded and the method looked up again on every call, with nothing cached.
        // getDeclaredMethod matches only methods declared on SemPersonaManager itself, with
        // exactly these parameter types, so a renamed method or a changed signature raises
        // NoSuchMethodException.
        val method =
            Class.forName(SemPersonaManager::class.java.name)
                .getDeclaredMethod(
                    "createConfirmProfileCredentialIntent",
                    CharSequence::class.java, CharSequence::class.java, Int::class.java
                )

        // A null result passes through the nullable cast. A result of another type throws
        // ClassCastException, which createConfirmProfileCredentialIntent does not catch.
        return method
            .apply {
                // Lets invoke bypass Java access checks, so the call works even when the platform
                // method is not public.
                isAccessible = true
            }
            .invoke(personaManager, title, description, userId) as Intent?

    }

    private fun getRCPDataPolicyInner(name: String, policyProperty: String): String? {
        val method =
            Class.forName(SemPersonaManager::class.java.name)
                .getDeclaredMethod(
                    "getRCPDataPolicy",
                    String::class.java, String::class.java
                )

        // A null from the platform is passed on here; getRCPDataPolicy turns it into an empty
        // string.
        return method
            .apply {
                isAccessible = true
            }
            .invoke(personaManager, name, policyProperty) as String?

    }

    /**
     * Used only by reflectionTest. The null receiver means getSecureFolderId has to be static, and
     * the Int cast unboxes the returned value.
     */
    private fun getSecureFolderIdInner(context: Context): Int {
        val method =
            Class.forName(SemPersonaManager::class.java.name)
                .getDeclaredMethod(
                    "getSecureFolderId",
                    Context::class.java
                )

        return method
            .apply {
                isAccessible = true
            }
            .invoke(null, context) as Int
    }

    private fun getSecureFolderPolicyInner(key: String, userId: Int): List<String>? {
        val method =
            Class.forName(SemPersonaManager::class.java.name)
                .getDeclaredMethod(
                    "getSecureFolderPolicy",
                    String::class.java,
                    Int::class.java
                )
        // The cast only checks that the result is a List. Because of type erasure the elements are
        // not checked as String, so a wrong element type shows up only where a caller reads an
        // element.
        return method
            .apply {
                isAccessible = true
            }
            .invoke(personaManager, key, userId) as List<String>?
    }

    /**
     * isDoEnabled is invoked statically with a null receiver. Integer.TYPE is the primitive int,
     * the same class that Int::class.java gives in the other lookups.
     */
    private fun isDOEnabledInner(userId: Int): Boolean {
        val method = Class.forName(SemPersonaManager::class.java.name).getDeclaredMethod(
            "isDoEnabled", Integer.TYPE
        )
        return method
            .apply {
                isAccessible = true
            }
            .invoke(null, userId) as Boolean
    }

    /**
     * Unlike the static lookups, this call runs on personaManager, so using it triggers the lazy
     * Koin lookup.
     */
    private fun isShareClipboardDataToOwnerAllowedInner(userId: Int): Boolean {
        val method =
            Class.forName(SemPersonaManager::class.java.name)
                .getDeclaredMethod("isShareClipboardDataToOwnerAllowed", Int::class.java)

        return method
            .apply {
                isAccessible = true
            }
            .invoke(personaManager, userId) as Boolean

    }

    /**
     * A static call whose return value, if any, is discarded.
     */
    private fun refreshLockTimerInner(userId: Int) {
        Class.forName(SemPersonaManager::class.java.name)
            .getDeclaredMethod(
                "refreshLockTimer",
                Integer.TYPE
            ).apply {
                isAccessible = true
            }
            .invoke(null, userId)
    }

    /**
     * Same lookup as setAttributesInner: both resolve setAttributes(int, int) and call it
     * statically. This one serves setAttribute, and the other serves reflectionTest.
     */
    private fun setAttributeInner(userId: Int, attr: Int): Boolean {
        val method = Class.forName(SemPersonaManager::class.java.name).getDeclaredMethod(
            "setAttributes", Int::class.java, Int::class.java
        )
        return method
            .apply {
                isAccessible = true
            }
            .invoke(null, userId, attr) as Boolean
    }

    private fun setAttributesInner(userId: Int, attr: Int): Boolean {
        val method = Class.forName(SemPersonaManager::class.java.name).getDeclaredMethod(
            "setAttributes",
            Integer.TYPE, Integer.TYPE
        )
        return method
            .apply {
                isAccessible = true
            }
            .invoke(null, userId, attr) as Boolean
    }


    private fun setRCPDataPolicyInner(
        appName: String,
        policyProperty: String,
        value: String
    ) {
        val method =
            Class.forName(SemPersonaManager::class.java.name)
                .getDeclaredMethod(
                    "setRCPDataPolicy",
                    String::class.java, String::class.java, String::class.java
                )
        // Whatever setRCPDataPolicy returns is ignored.
        method
            .apply {
                isAccessible = true
            }
            .invoke(personaManager, appName, policyProperty, value)
    }

    private fun setSecureFolderPolicyInner(
        key: String,
        packageList: List<String>,
        userId: Int
    ) {
        // List::class.java is the java.util.List interface, so the platform method must declare a
        // List parameter rather than a concrete list type.
        val method =
            Class.forName(SemPersonaManager::class.java.name)
                .getDeclaredMethod(
                    "setSecureFolderPolicy",
                    String::class.java,
                    List::class.java,
                    Int::class.java
                )

        method
            .apply {
                isAccessible = true
            }
            .invoke(personaManager, key, packageList, userId)

    }

    /**
     * Title and description are always passed as null, so only the user id varies. Each of the
     * four caught exceptions yields null, and any other exception reaches the caller.
     */
    override fun createConfirmProfileCredentialIntent(userId: Int): Intent? {
        try {
            return createConfirmProfileCredentialIntentInner(null, null, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Gives an empty string both when the platform returns null and on any Exception, so callers
     * cannot tell an unset policy from a failed call.
     */
    override fun getRCPDataPolicy(name: String, policyProperty: String): String {
        return try {
            getRCPDataPolicyInner(name, policyProperty) ?: ""
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            ""
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            ""
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            ""
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * A null platform result and any caught Exception both yield an empty list. A missing lookup
     * therefore looks the same as a policy with no packages.
     */
    override fun getSecureFolderPolicy(key: String, userId: Int): List<String> {
        return try {
            getSecureFolderPolicyInner(key, userId) ?: emptyList()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            emptyList()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            emptyList()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            emptyList()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            emptyList()
        } catch (e: Exception) {
            e.printStackTrace()
            emptyList()
        }
    }

    /**
     * Only the four reflection exceptions are caught, and others propagate. A false result means
     * either a real false answer or a caught failure.
     */
    override fun isDOEnabled(userId: Int): Boolean {
        try {
            return isDOEnabledInner(userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Catches every Exception, so exception failures never escape and the answer is false.
     */
    override fun isShareClipboardDataToOwnerAllowed(userId: Int): Boolean {
        return try {
            isShareClipboardDataToOwnerAllowedInner(userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            false
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Failures are printed and swallowed, so the caller gets no sign that the timer was not
     * refreshed.
     */
    override fun refreshLockTimer(userId: Int) {
        try {
            refreshLockTimerInner(userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * False covers both a false platform answer and the four caught failures; other exceptions
     * propagate.
     */
    override fun setAttribute(userId: Int, attr: Int): Boolean {
        return try {
            setAttributeInner(userId, attr)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            false
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            false
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            false
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            false
        }

    }

    override fun setRCPDataPolicy(
        appName: String,
        policyProperty: String,
        value: String
    ) {
        // Every Exception is printed and swallowed, so the caller cannot tell whether the policy
        // was written.
        try {
            setRCPDataPolicyInner(appName, policyProperty, value)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setSecureFolderPolicy(
        key: String,
        packageList: List<String>,
        userId: Int
    ) {
        // As with setRCPDataPolicy, failures are swallowed, and an empty packageList is passed
        // through unchanged.
        try {
            setSecureFolderPolicyInner(key, packageList, userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Uses the global Koin context, so Koin has to be started before personaManager or the Context
     * in reflectionTest is first resolved.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    // Calls each reflected platform method once so that a missing or changed API fails here.
    override fun reflectionTest(activity: Activity) {
        val userId = UserHandle.myUserId()
        // These are real calls, not dry runs: this one sets ATTR_PREMIUM_CONTAINER on the current
        // user.
        setAttributesInner(userId, SfwUserInfoWrapperImpl.ATTR_PREMIUM_CONTAINER)
        getSecureFolderPolicyInner("DisallowPackage", userId)
        getRCPDataPolicyInner("Notifications", "knox-sanitize-data-lockscreen")
        isShareClipboardDataToOwnerAllowedInner(userId)
        // Writes the value test into the same Notifications property that is read just above, so
        // running the test changes that policy.
        setRCPDataPolicyInner("Notifications", "knox-sanitize-data-lockscreen", "test")
        // Stores an empty DefaultPackage list for the current user.
        setSecureFolderPolicyInner("DefaultPackage", emptyList(), userId)
        // Requires a Context to be bound in Koin.
        getSecureFolderIdInner(getKoin().get<Context>())
        isDOEnabledInner(userId)
        refreshLockTimerInner(userId)
        // Asks for UserHandle.myUserId() again, which gives the same value as userId within one
        // call.
        createConfirmProfileCredentialIntentInner(null, null, UserHandle.myUserId())
    }
}
