/*
 * Forwards each interface call to a SemPersonaManager method found by name through reflection.
 * Each public method wraps a private Inner method that looks up the target with getDeclaredMethod,
 * makes it accessible and invokes it. The public wrappers catch reflective exceptions, print the
 * stack trace and return a fallback: -1300, false, an empty list, an empty string or null. The
 * Inner methods let every exception through. Targets that need an instance run on a
 * SemPersonaManager taken lazily from Koin, and static targets get a null receiver. reflectionTest
 * calls the Inner methods directly, so a missing target throws there.
 */
package com.samsung.knox.common.reflection.knox

import org.koin.core.component.KoinComponent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.UserHandle

import com.samsung.android.knox.SemPersonaManager
import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

internal class SemPersonaManagerWrapperImpl : ReflectionTest,SemPersonaManagerWrapper,KoinComponent {

    /**
     * Resolved from Koin on first use, not at construction. Only the Inner methods that invoke on
     * an instance read it; setAttributesInner, getSecureFolderIdInner, isDOEnabledInner,
     * refreshLockTimerInner and setAttributeInner never touch it.
     */
    private val personaManager : SemPersonaManager by lazy {
        getKoin().get()
    }

    override fun getSecureFolderId(context: Context): Int {
        // Only the four reflective exception types are caught, and then the result is -1300.
        // Anything else reaches the caller, such as the failed Int cast of a null result.
        return try {
            getSecureFolderIdInner(context)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
             -1300
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
             -1300
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
             -1300
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
             -1300
        }
    }

    override fun refreshLockTimer(userId:Int) {
        // Failures are printed and dropped, so the caller gets no sign that the call did not
        // happen.
        try {
            refreshLockTimerInner( userId)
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

    override fun setSecureFolderPolicy(key: String, packageList: List<String>, userId: Int) {
        // The final catch of Exception also swallows any other failure, including a failure to
        // resolve personaManager from Koin inside the Inner call.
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

    override fun setRCPDataPolicy(appName: String, policyProperty: String, value: String) {
        // Every exception is printed and swallowed, so a failed write looks to the caller the same
        // as a successful one.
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

    override fun setAttribute(userId: Int, attr: Int): Boolean {
        // False covers both a false result from the static setAttributes target and a caught
        // reflective failure. Other exceptions, such as a failed Boolean cast, propagate.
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

    override fun isDOEnabled(userId: Int): Boolean {
        // A reflective failure reads as false, the same as a false answer from the target.
        return try {
            isDOEnabledInner(userId)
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

    override fun getSecureFolderPolicy(key: String, userId: Int): List<String> {
        return try {
            // A null result and any exception both become an empty list, so callers cannot tell an
            // empty policy from a failed call.
            getSecureFolderPolicyInner(key, userId)?:listOf()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            listOf()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            listOf()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            listOf()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            listOf()
        } catch (e: Exception) {
            e.printStackTrace()
            listOf()
        }
    }

    override fun getRCPDataPolicy(name: String, policyProperty: String): String {
        return try {
            // A null result maps to the empty string, and so does every exception below.
            getRCPDataPolicyInner(name, policyProperty)?:""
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

    override fun isShareClipboardDataToOwnerAllowed(userId: Int): Boolean {
        return try{
            // Every exception is caught, so a failure reads as not allowed.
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

    override fun createConfirmProfileCredentialIntent(userId: Int): Intent? {
        return try{
            // Title and description are passed as null. The result is null both on a reflective
            // failure and when the target itself returns null.
            createConfirmProfileCredentialIntentInner(null,null,userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
            null
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            null
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            null
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            null
        }
    }

    // Calls each reflective target directly so a missing hidden API fails here.
    override fun reflectionTest(activity: Activity) {
        // Every call uses the caller's own user id. These are real invocations, so running the
        // check changes the attribute flags, the app-separation default, an RCP property and a
        // secure folder policy.
        val myUserId = UserHandle.semGetMyUserId()
        setAttributesInner(myUserId,0x40000000)
        setAppSeparationDefaultPolicyInner(myUserId)

        getSecureFolderPolicyInner("DisallowPackage",myUserId)
        getRCPDataPolicyInner("Notifications","knox-sanitize-data-lockscreen")
        isShareClipboardDataToOwnerAllowedInner(myUserId)
        // Stores the value test into this property on each run.
        setRCPDataPolicyInner("Notifications","knox-sanitize-data-lockscreen","test")
        // Stores an empty DefaultPackage list for the current user.
        setSecureFolderPolicyInner("DefaultPackage",emptyList(),myUserId)
        // The Context passed here comes from Koin.
        getSecureFolderIdInner(getKoin().get<Context>())
        isDOEnabledInner(myUserId)
        refreshLockTimerInner(myUserId)
        // This one goes through the catching wrapper, so a failure in it is printed, not thrown.
        setAttribute(myUserId,0x10000000)
        createConfirmProfileCredentialIntentInner(null,null, UserHandle.semGetMyUserId())
    }

    private fun setAppSeparationDefaultPolicyInner(userId: Int) {
        // Each Inner method repeats the class and method lookup on every call, and nothing is
        // cached.
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        val method = clazz.getDeclaredMethod("setAppSeparationDefaultPolicy", Int::class.java)
        // setAccessible lets the call reach a non-public method. getDeclaredMethod finds only
        // methods declared on SemPersonaManager itself, not inherited ones.
        method.isAccessible = true
        method.invoke(personaManager, userId)
    }

    /**
     * Used only by reflectionTest. It reaches the same static setAttributes target as
     * setAttributeInner.
     */
    private fun setAttributesInner(userId: Int, flags: Int) : Boolean {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        val method = clazz.getDeclaredMethod("setAttributes", Int::class.java, Int::class.java)
        method.isAccessible = true
        // A null receiver works only for a static method. The Boolean cast fails if the target
        // returns null or another type.
        val bool = method.invoke(null, userId ,flags)
        return bool as Boolean
    }

    private fun getRCPDataPolicyInner(name: String, policyProperty: String): String? {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        val method = clazz.getDeclaredMethod("getRCPDataPolicy", String::class.java, String::class.java)
        method.isAccessible = true
        // An exception thrown by the target arrives wrapped in InvocationTargetException.
        return method.invoke(personaManager,name, policyProperty) as String?
    }

    private fun isShareClipboardDataToOwnerAllowedInner(userId: Int): Boolean {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        val method =  clazz.getDeclaredMethod("isShareClipboardDataToOwnerAllowed", Int::class.java)
        method.isAccessible= true
        return method.invoke(personaManager,userId) as Boolean
    }

    private fun setRCPDataPolicyInner(appName: String, policyProperty: String, value: String) {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        val method = clazz.getDeclaredMethod("setRCPDataPolicy", String::class.java, String::class.java, String::class.java)
        method.isAccessible = true
        method.invoke(personaManager,appName,policyProperty,value)
    }

    private fun setSecureFolderPolicyInner(key: String, packageList: List<String>, userId: Int) {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        // List::class.java is java.util.List, so the target's parameter must be declared as
        // exactly that interface type.
        val method = clazz.getDeclaredMethod("setSecureFolderPolicy", String::class.java, List::class.java, Int::class.java)
        method.isAccessible = true
        method.invoke(personaManager,key,packageList,userId)
    }

    private fun getSecureFolderPolicyInner(key: String, userId: Int): List<String>? {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        val method = clazz.getDeclaredMethod("getSecureFolderPolicy", String::class.java, Int::class.java)
        method.isAccessible = true
        // This cast is unchecked, so the elements are not verified to be strings here.
        return method.invoke(personaManager, key,userId) as List<String>?
    }

    private fun getSecureFolderIdInner(context: Context): Int {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        val method = clazz.getDeclaredMethod("getSecureFolderId", Context::class.java)
        method.isAccessible = true
        // Static target taking a Context. The boxed result is unboxed to Int, which fails if it is
        // null.
        return method.invoke(null, context) as Int
    }

    private fun isDOEnabledInner(userId: Int): Boolean {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        // The reflected name is isDoEnabled, spelled differently from the wrapper's isDOEnabled.
        val method =clazz.getDeclaredMethod("isDoEnabled", Int::class.java)
        method.isAccessible = true
        return method.invoke(null,userId) as Boolean
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    private fun refreshLockTimerInner(userId: Int) {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        // Integer.TYPE is the primitive int class, the same class as Int::class.java in the other
        // lookups.
        val method = clazz.getDeclaredMethod("refreshLockTimer", Integer.TYPE)
        method.isAccessible = true
        method.invoke(null, userId)
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchMethodException::class, InvocationTargetException::class)
    private fun setAttributeInner(userId: Int, i : Int): Boolean {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        val method = clazz.getDeclaredMethod("setAttributes", Integer.TYPE, Integer.TYPE)
        method.isAccessible = true
        return method.invoke(null,userId,i) as Boolean
    }

    private fun createConfirmProfileCredentialIntentInner(title: CharSequence? , description: CharSequence? , userId: Int): Intent? {
        val clazz = Class.forName(SemPersonaManager::class.java.name)
        // The parameter types must match exactly: two CharSequence and a primitive int.
        val method = clazz.getDeclaredMethod("createConfirmProfileCredentialIntent",CharSequence::class.java,CharSequence::class.java,Int::class.java)
        method.isAccessible = true
        // Runs on the Koin instance, and the nullable cast admits a null Intent.
        return method.invoke(personaManager,title,description,userId) as Intent?
    }


}
