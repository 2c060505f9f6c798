/*
 * Exposes UserManager operations on users, profiles, restrictions and quiet mode as static
 * helpers. Each helper looks up the target method on the runtime class of the passed manager and
 * invokes it reflectively. Lists of platform UserInfo objects are converted to UserInfoReflection,
 * either in a local loop or through UserInfoReflection.getList, so callers handle the wrapper
 * type. Static fields and UserManager.get are reached by loading the class by name. The
 * EnforcingUser helpers take their object as Object so callers need no compile-time reference to
 * the nested class. Callers must pass a non-null manager, since each instance helper reads its
 * runtime class directly.
 */
package android.os.reflection;

import android.content.Context;
import android.content.IntentSender;
import android.content.pm.UserInfo;
import android.content.pm.reflection.UserInfoReflection;
import android.os.UserHandle;
import android.os.UserManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 반사 대상 Class Full Name : android.os.UserManager.
 * </p>
 */
public class UserManagerReflection {
    
    /**
     * Used with Class.forName by the static field readers and by get(Context), which have no
     * manager instance to take a class from.
     */
    private static final String FULLY_QUALIFIED_NAME = "android.os.UserManager";
    
    /**
     * Uses the binary name with a dollar sign because EnforcingUser is nested in UserManager.
     * Class.forName needs this form, not the dotted source name.
     */
    private static final String ENFORCING_USER_CLASS_FULL_NAME = "android.os.UserManager$EnforcingUser";

    /**
     * 반사 대상 Method Name : getUserInfo(int)
     */
    
    public static Object getUserInfo(UserManager userManager, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // The manager must be non-null, since getClass is called on it directly and the method is
        // resolved against its runtime class.
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("getUserInfo", int.class);
        // Returned as Object so callers need no compile-time reference to the UserInfo type.
        Object userInfo = (srcMethod != null) ? srcMethod.invoke(userManager, userHandle) : null;
        return userInfo;
    }

    /**
     * 반사 대상 Method Name : isManagedProfile(int)
     */

    public static boolean isManagedProfile(UserManager userManager, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("isManagedProfile", int.class);
        // invoke returns a boxed Boolean, which the cast unboxes to the primitive result.
        boolean result = (srcMethod != null) ? (boolean) srcMethod.invoke(userManager, userHandle) : false;
        return result;
    }

    /**
     * 반사 대상 Method Name : getUsers(boolean)
     */

    public static List<UserInfoReflection> getUsers(UserManager userManager, boolean excludeDying)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class userInfoClass = userManager.getClass();
        // Despite the variable name, this is the manager's runtime class, and the lookup runs
        // against it.
        Method srcMethod = userInfoClass.getMethod("getUsers", boolean.class);
        // The raw List is assigned to List<UserInfo> without a check. Because of erasure, elements
        // are tested against UserInfo only as the loop reads them, where a foreign element throws
        // ClassCastException.
        List<UserInfo> userInfoList = (srcMethod != null) ? (List) srcMethod.invoke(userManager, excludeDying) : null;
        // A new list in the same order as the platform list, holding one UserInfoReflection per
        // entry.
        List<UserInfoReflection> userInfoReflections = new ArrayList<UserInfoReflection>();
        for (UserInfo userInfo : userInfoList) {
            userInfoReflections.add(new UserInfoReflection(userInfo));
        }
        return userInfoReflections;
    }

    /**
     * 반사 대상 Method Name : getUserRestrictionSources(String, UserHandle)
     */

    public static List<?> getUserRestrictionSources(UserManager userManager, String restrictionKey, UserHandle userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class userinfoClass = userManager.getClass();
        // Both parameter classes, String then UserHandle, must match the target's declared types
        // exactly.
        Method srcMethod = userinfoClass.getMethod("getUserRestrictionSources", String.class, UserHandle.class);
        // Elements are left unconverted as List<?>, unlike the user lists, so no per-item wrapping
        // happens here.
        List<?> result = (srcMethod != null) ? (List<?>) srcMethod.invoke(userManager, restrictionKey, userHandle)
                : null;
        return result;
    }

    /**
     * 반사 대상 Method Name : setUserRestriction(String, boolean, UserHandle)
     */

    public static void setUserRestriction(UserManager userManager, String key, boolean value, UserHandle userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class userInfoClass = userManager.getClass();
        // value is a primitive boolean parameter, so the lookup must use boolean.class;
        // Boolean.class would not match.
        Method srcMethod = userInfoClass.getMethod("setUserRestriction", String.class, boolean.class, UserHandle.class);
        if (srcMethod != null) {
            srcMethod.invoke(userManager, key, value, userHandle);
        }
    }

    /**
     *반사 대상 Field String : fieldName
     */

    public static String getStringFieldValue(String fieldName) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
        String fieldValue = null;
        Class classz = Class.forName(FULLY_QUALIFIED_NAME);
        // getField sees only public fields, including inherited ones; an unknown name throws
        // NoSuchFieldException.
        Field field = classz.getField(fieldName);
        // The field is static, so null is passed as receiver. A non-String value makes the cast
        // throw ClassCastException.
        fieldValue = (field != null) ? (String) field.get(null) : null;
        return fieldValue;
    }

    /**
     * 반사 대상 Method Name : isUserRunning(int)
     */
    public static boolean isUserRunning(UserManager userManager, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("isUserRunning", int.class);
        // Same pattern as isManagedProfile: a lookup by one int parameter, then the boxed Boolean
        // is unboxed by the cast.
        boolean result = (srcMethod != null) ? (boolean) srcMethod.invoke(userManager, userHandle) : false;
        return result;
    }
    
    /**
     * 반사 대상 Method Name : trySetQuietModeDisabled(int, IntentSender)
     */
    public static boolean trySetQuietModeDisabled(UserManager userManager, int userHandle, IntentSender target)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        boolean result = false;
        Class usermanagerClass = userManager.getClass();
        // Parameter types are given as an explicit array whose order, int then IntentSender, must
        // match the target.
        Method srcMethod = usermanagerClass.getMethod("trySetQuietModeDisabled", new Class<?>[] {int.class, IntentSender.class});
        // target is passed through as given, and the returned Boolean is unboxed into the result.
        result = (srcMethod != null) ? (boolean) srcMethod.invoke(userManager, userHandle, target) : false;
        return result;
    }
    
    /**
     * 반사 대상 Method Name : createProfileForUser(String, int, int, String[])
     */
    
    public static UserInfoReflection createProfileForUser(UserManager userManager, String name, int userType, int userId, String[] disallowedPackages)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        
        Class usermanagerClass = userManager.getClass();
        // Four parameters in this order: name, user type, user id, and an array of package names.
        Method srcMethod = usermanagerClass.getMethod("createProfileForUser", new Class<?>[] {String.class, int.class, int.class, String[].class});
        // The cast to UserInfo fails with ClassCastException if the target returns another type.
        UserInfo userInfo = (srcMethod != null) ? (UserInfo) srcMethod.invoke(userManager, name, userType, userId, disallowedPackages) : null;
        // A null UserInfo from the platform comes back as null rather than a wrapper, so callers
        // must check before using the result.
        return (userInfo == null) ? null : new UserInfoReflection(userInfo);
    }

    /**
     * 반사 대상 Method Name : getUsers()
     */
    public static List<UserInfoReflection> getUsers(UserManager userManager)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("getUsers");
        // Uses the overload with no parameters, which getMethod tells apart from getUsers(boolean)
        // by its empty parameter list. Conversion then works as in that overload.
        List<UserInfo> userInfoList = (srcMethod != null) ? (List) srcMethod.invoke(userManager) : null;
        List<UserInfoReflection> userInfoReflections = new ArrayList<UserInfoReflection>();
        for (UserInfo userInfo : userInfoList) {
            userInfoReflections.add(new UserInfoReflection(userInfo));
        }
        return userInfoReflections;
    }
    
    /**
     * 반사 대상 Method Name : setUserEnabled(int)
     */
    public static void setUserEnabled(UserManager userManager, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        
        Class usermanagerClass = userManager.getClass();
        // One int parameter, the id of the user to enable.
        Method srcMethod = usermanagerClass.getMethod("setUserEnabled", new Class<?>[] {int.class});
        if (srcMethod != null) {
            // Any value the target returns is discarded.
            srcMethod.invoke(userManager, userHandle);
        }
    }
    
    /**
     * 반사 대상 Method Name : getProfiles(int)
     */
    public static List<UserInfoReflection> getProfiles(UserManager userManager, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchFieldException, ClassNotFoundException {
        List<UserInfoReflection> userInfoReflections = null;
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("getProfiles", new Class<?>[] {int.class});
        // Unchecked cast: the element types are not verified here, only when the list is later
        // read.
        List<UserInfo> userInfoList = (srcMethod != null) ?  (List<UserInfo>) srcMethod.invoke(userManager, userHandle) : null;
        // Conversion to wrappers is left to UserInfoReflection.getList, unlike getUsers, which
        // wraps in a local loop. How a null list is handled is decided there.
        userInfoReflections = UserInfoReflection.getList(userInfoList);
        return userInfoReflections;
    }
    
    /**
     * 반사 대상 Method Name : removeUser(int)
     */
    public static boolean removeUser(UserManager userManager, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("removeUser", new Class<?>[] {int.class});
        // The boxed Boolean from invoke is unboxed into the primitive result.
        boolean result = ((srcMethod != null) ? (boolean) srcMethod.invoke(userManager, userHandle) : false);
        return result;
    }
    
    /**
     * 반사 대상 Method Name : getEnabledProfiles(int)
     */
    public static List<UserInfoReflection> getEnabledProfiles(UserManager userManager, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, NoSuchFieldException, ClassNotFoundException {
        List<UserInfoReflection> result = null;
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("getEnabledProfiles", new Class<?>[] {int.class});
        List<UserInfo> userInfoList = (srcMethod != null) ? (List<UserInfo>) srcMethod.invoke(userManager, userHandle) : null;
        // Same delegation to UserInfoReflection.getList as getProfiles, but for the
        // enabled-profiles call.
        result = UserInfoReflection.getList(userInfoList);
        return result;
    }
    
    /**
     * 반사 대상 Field Integer : fieldName
     */
    public static int getIntegerFieldValue(String fieldName)
            throws ClassNotFoundException, NoSuchFieldException, NoSuchMethodException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        Integer result = null;
        Class usermanagerClass = Class.forName(FULLY_QUALIFIED_NAME);
        Field field = usermanagerClass.getField(fieldName);
        // getInt reads the static value as a primitive and widens byte, short or char fields to
        // int. A field that cannot be converted throws IllegalArgumentException.
        result = field.getInt(null);
        
        // The Integer holds the primitive from getInt, so unboxing it on return cannot meet null.
        return result;
    }
    
    /**
     * 반사 대상 Method Name : getProfileParent(int)
     */
    public static Object getProfileParent(UserManager userManager, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        Object userInfo = null;
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("getProfileParent", new Class<?>[] {int.class});
        // Returned unconverted as Object, unlike the profile-list helpers that wrap results in
        // UserInfoReflection.
        userInfo = (srcMethod != null) ? srcMethod.invoke(userManager, userHandle) : null;
        return userInfo;
    }
    
    /**
     * 반사 대상 Method Name : hasBaseUserRestriction( String restrictionKey, UserHandle userHandle)
     */
    public static boolean hasBaseUserRestriction(UserManager userManager, String restrictionKey, UserHandle userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("hasBaseUserRestriction", new Class<?>[] {String.class, UserHandle.class});
        // Key and handle are passed in that order, and the boxed Boolean is unboxed by the cast.
        boolean result = (srcMethod != null) ? (boolean) srcMethod.invoke(userManager, restrictionKey, userHandle) : false;
        return result;
    }
    
    /**
     * 반사 대상 Method Name : getCredentialOwnerProfile(int)
     */
    public static int getCredentialOwnerProfile(UserManager userManager, int userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, ClassNotFoundException {
        int result = -1;
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("getCredentialOwnerProfile", new Class<?>[] {int.class});
        // The -1 start value is replaced by the int that the platform call returns, unboxed by the
        // cast.
        result = (srcMethod != null) ? (int) srcMethod.invoke(userManager, userHandle) : -1;
        return result;
    }
    
    /**
     * 반사 대상 Method Name : setQuietModeEnabled(int userHandle, boolean enableQuietMode)
     */
    public static void setQuietModeEnabled(UserManager userManager, int userHandle, boolean enableQuietMode)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, ClassNotFoundException {
        
        Class usermanagerClass = userManager.getClass();
        // The user id comes first, then the quiet-mode flag; both are primitives, so int.class and
        // boolean.class are used.
        Method srcMethod = usermanagerClass.getMethod("setQuietModeEnabled", new Class<?>[] {int.class,boolean.class});
        if (srcMethod != null) {
            srcMethod.invoke(userManager, userHandle,enableQuietMode);
        }
    }
    
    /**
     * 반사 대상 Method Name : getProfileIdsWithDisabled(int userId)
     */
    public static int[] getProfileIdsWithDisabled(UserManager userManager, int userId)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("getProfileIdsWithDisabled", new Class<?>[] {int.class});
        // The int array is handed back as the target returned it; this method makes no copy.
        int[] result = (srcMethod != null) ? (int[]) srcMethod.invoke(userManager, userId) : null;
        return result;
    }
    
    /**
     * 반사 대상 Method Name : hasUserRestriction(String restrictionKey, UserHandle userHandle)
     */
    public static boolean hasUserRestriction(UserManager userManager, String restrictionKey, UserHandle userHandle)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        
        Class usermanagerClass = userManager.getClass();
        Method srcMethod = usermanagerClass.getMethod("hasUserRestriction", new Class<?>[] {String.class, UserHandle.class});
        // Looks up hasUserRestriction with the same parameter shape as hasBaseUserRestriction, key
        // then handle.
        boolean result = (srcMethod != null) ? (boolean) srcMethod.invoke(userManager, restrictionKey, userHandle) : false;
        return result;
    }
    
    /**
     * 반사 대상 Method Name : get(Context context)
     */
    public static UserManager get(Context context)
            throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        
        // UserManager.get is static and takes a Context, so the class is loaded by name and
        // invoked with a null receiver.
        Class usermanagerClass = Class.forName(FULLY_QUALIFIED_NAME);
        Method method = usermanagerClass.getMethod("get", Context.class);
        // The result is cast to UserManager and can be passed straight into the instance helpers
        // of this class.
        return (UserManager) method.invoke(null, context);
    }
    
    /**
     * 반사 대상 Method Name : UserManager.EnforcingUser.getUserRestrictionSource()
     * @param userManager_EnforcingUser UserManager.EnforcingUser 객체
     * @return restriction source 값
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws ClassNotFoundException
     */
    public static int getUserRestrictionSource(Object userManager_EnforcingUser)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, ClassNotFoundException {
        // The class is loaded by name on each call, so callers compile without referring to the
        // nested type.
        Class enforcingUserClass = Class.forName(ENFORCING_USER_CLASS_FULL_NAME);
        Method method = enforcingUserClass.getMethod("getUserRestrictionSource");
        // Because the target is an instance method, invoke throws NullPointerException for a null
        // object and IllegalArgumentException for an object that is not an EnforcingUser. The
        // boxed Integer is unboxed by the cast.
        return (int) method.invoke(userManager_EnforcingUser);
    }

    /**
     * 반사 대상 Method Name : UserManager.EnforcingUser.getUserHandle()
     * @param userManager_EnforcingUser UserManager.EnforcingUser 객체
     * @return EnforcingUser의 UserHandle
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     * @throws InvocationTargetException
     * @throws NoSuchMethodException
     * @throws SecurityException
     * @throws ClassNotFoundException
     */
    public static UserHandle getUserHandle(Object userManager_EnforcingUser)
            throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, ClassNotFoundException {
        Class enforcingUserClass = Class.forName(ENFORCING_USER_CLASS_FULL_NAME);
        Method method = enforcingUserClass.getMethod("getUserHandle");
        // Same lookup as getUserRestrictionSource. The result is cast to the public UserHandle
        // type, so it can be passed to hasUserRestriction or setUserRestriction above.
        return (UserHandle) method.invoke(userManager_EnforcingUser);
    }    
    
}
