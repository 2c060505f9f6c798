/*
 * Implements the account lookups by calling AccountManager methods that take a user through
 * reflection. Each call looks the method up by name and invokes it on the manager built from the
 * injected context. The public wrappers print caught reflection failures and return an empty
 * array. reflectionTest calls the inner methods directly, so those failures propagate instead. The
 * context comes from the global Koin container returned by getKoin, so Koin must be started before
 * any method here runs.
 */
package com.samsung.knox.common.reflection.android

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.os.UserHandle

import com.samsung.knox.common.reflection.test.ReflectionTest

import java.lang.reflect.InvocationTargetException

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class AccountManagerWrapperImpl : AccountManagerWrapper, KoinComponent,ReflectionTest {
    /**
     * Resolved lazily on first access, so the global Koin container must hold a Context by then.
     */
    private val context: Context by inject()

    private fun getAccountManager(): AccountManager {
        return AccountManager.get(context)
    }

    private fun getAccountsAsUserInner(userId: Int): Array<Account> {
        val accountManagerClass = Class.forName(AccountManager::class.java.getName())

        // getDeclaredMethod finds only methods declared on AccountManager itself, and
        // setAccessible lets a non-public one be invoked.
        val getAccountsAsUser = accountManagerClass.getDeclaredMethod("getAccountsAsUser", *arrayOf(
            Int::class.javaPrimitiveType))
        getAccountsAsUser.setAccessible(true)

        // The unchecked cast assumes the result is an Account array; a mismatch raises
        // ClassCastException, which the wrappers below do not catch.
        return getAccountsAsUser.invoke(getAccountManager(), *arrayOf(userId)) as Array<Account>
    }

    private fun getAccountsByTypeAsUserInner(type: String, userHandle: UserHandle): Array<Account>{
        val accountManagerClass = Class.forName(AccountManager::class.java.getName())

        val getAccountsByTypeAsUser = accountManagerClass.getDeclaredMethod("getAccountsByTypeAsUser", *arrayOf(
            String::class.java, UserHandle::class.java))
        getAccountsByTypeAsUser.setAccessible(true)

        return  getAccountsByTypeAsUser.invoke(getAccountManager(), *arrayOf(type, userHandle)) as Array<Account>
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun getAccountTypesAsUser(userId: Int): List<String> {
        // Duplicate types are kept: two accounts of the same type yield that type twice.
        return getAccountsAsUser(userId).map { it.type }.toList()
    }

    override fun getSamsungAccounts(): Array<Account> {
        return getAccountManager().getAccountsByType("com.osp.app.signin")
    }

    fun getAccountsAsUser(userId: Int): Array<Account> {
        try {
            return getAccountsAsUserInner(userId)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        // Reached only after a caught failure, so callers cannot tell an error from a user with no
        // accounts.
        return arrayOf()
    }

    override fun getAccountsByTypeAsUser(type: String, userHandle: UserHandle): Array<Account>{
        try {
            return getAccountsByTypeAsUserInner(type, userHandle)
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return arrayOf()
    }

    override fun reflectionTest(activity: Activity) {
        getAccountsByTypeAsUserInner("com.osp.app.signin", UserHandle.semOf(UserHandle.semGetMyUserId()))
        getAccountsAsUserInner(UserHandle.semGetMyUserId())
    }
}
