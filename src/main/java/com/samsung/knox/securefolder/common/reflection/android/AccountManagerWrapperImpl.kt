/*
 * Reads accounts from the platform AccountManager, reaching its per-user lookups through
 * reflection. Each public per-user method delegates to a private Inner helper, which looks the
 * method up by name, makes it accessible and invokes it on an AccountManager freshly obtained from
 * the injected context. The public wrappers turn reflection failures into an empty array, while
 * reflectionTest calls the helpers directly so any lookup failure reaches its caller.
 */
package com.samsung.knox.securefolder.common.reflection.android

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Context
import android.os.UserHandle
import com.samsung.knox.securefolder.common.reflection.test.ReflectionTest
import java.lang.reflect.InvocationTargetException
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AccountManagerWrapperImpl: AccountManagerWrapper, ReflectionTest, KoinComponent {
    /**
     * Resolved lazily through Koin on first access, so the Koin graph must provide a Context
     * before any query runs.
     */
    private val context: Context by inject()

    private fun getAccountManager(): AccountManager {
        return AccountManager.get(context)
    }

    override fun getSamsungAccounts(): Array<Account> {
        return getAccountManager().getAccountsByType("com.osp.app.signin")
    }


    override fun getAccountsByTypeAsUser(
        type: String,
        userHandle: UserHandle
    ): Array<Account> {
        // Any of the four caught reflection failures is printed and yields an empty array, so
        // callers cannot tell a failure from a user with no accounts of that type.
        return try {
            getAccountsByTypeAsUserInner(type, userHandle)
        }catch (e: InvocationTargetException) {
            e.printStackTrace()
            arrayOf()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            arrayOf()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            arrayOf()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            arrayOf()
        }
    }

    fun getAccountsAsUser(userId: Int): Array<Account> {
        return try {
            getAccountsAsUserInner(userId)
        }catch (e: InvocationTargetException) {
            e.printStackTrace()
            arrayOf()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
            arrayOf()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
            arrayOf()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
            arrayOf()
        }
    }

    /**
     * Collapses accounts to their types without repeats, keeping first-seen order: accounts of
     * types A, A, B give [A, B]. A reflection failure in getAccountsAsUser gives an empty list.
     */
    override fun getAccountTypesAsUser(userId: Int): List<String> {
        return getAccountsAsUser(userId).map { it.type }.distinct()
    }



    private fun getAccountsAsUserInner(userId: Int): Array<Account> {
        val clazz = Class.forName(AccountManager::class.java.name)
        val method = clazz.getDeclaredMethod("getAccountsAsUser", Int::class.java)
        // Allows invoking the looked-up method even if it is not public; getDeclaredMethod only
        // finds methods declared on AccountManager itself, not inherited ones.
        method.isAccessible = true
        return method.invoke(getAccountManager(), userId) as Array<Account>
    }

    private fun getAccountsByTypeAsUserInner(type: String, userHandle: UserHandle): Array<Account> {
        val clazz = Class.forName(AccountManager::class.java.name)
        val method =  clazz.getDeclaredMethod("getAccountsByTypeAsUser",  String::class.java, UserHandle::class.java)
        method.isAccessible = true
        return  method.invoke(getAccountManager(), type, userHandle) as Array<Account>
    }

    override fun reflectionTest(activity: Activity) {
        val handle = UserHandle.of(UserHandle.myUserId());
        getAccountsByTypeAsUserInner("com.osp.app.signin", handle)
        getAccountsAsUserInner(UserHandle.myUserId())
    }

}
