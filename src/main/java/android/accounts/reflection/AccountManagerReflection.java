/*
 * Invokes the account manager's getAccountsByTypeAsUser through reflection, resolving the public
 * method on the instance's runtime class on every call and casting the result to an Account array;
 * lookup and invocation errors go straight to the caller.
 */
package android.accounts.reflection;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.UserHandle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AccountManagerReflection {

    public static Account[] getAccountsByTypeAsUser(AccountManager mManager,
            String type, UserHandle userHandle)
                    throws NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Class<?> cname = mManager.getClass();
        Method mMethod = cname.getMethod("getAccountsByTypeAsUser",String.class, UserHandle.class);
        return (Account[]) mMethod.invoke(mManager, type,userHandle);
    }
}
