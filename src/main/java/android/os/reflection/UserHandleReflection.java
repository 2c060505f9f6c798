package android.os.reflection;

import android.os.UserHandle;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * <p>
 * 반사 대상 Class Full Name : android.os.UserHandle.
 * </p>
 */
public class UserHandleReflection {

    /**
     * Binary name used to read static fields and to call static methods by name.
     */
    private static final String USER_HANDLE_FULL_NAME = "android.os.UserHandle";

    /**
     * 반사 대상 Methode Name : semGetIdentifier()
     */
    public static int semGetIdentifier(UserHandle userHandle) throws NoSuchMethodException, SecurityException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Direct call, not reflection. A null userHandle throws NullPointerException.
        int result = userHandle.getIdentifier();
        return result;
    }

    /**
     * 반사 대상 Static Method : myUserId()
     * 
     * @return 현재 호출을 하고 있는 UserHandle의 ID를 반환한다.
     */
    public static int myUserId() throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException {
        // Direct static call. It returns the id of the user the calling process runs as.
        int userId = UserHandle.myUserId();
        return userId;
    }

    /**
     * 반사 대상 생성자 : UserHandle(id)
     * 
     * @param id
     * @return 생성된 UserHandle 객체
     * @throws ClassNotFoundException 
     * @throws InvocationTargetException 
     * @throws IllegalArgumentException 
     * @throws IllegalAccessException 
     * @throws SecurityException 
     * @throws InstantiationException 
     * @throws NoSuchMethodException 
     */

    public static UserHandle getUserHandle(int id) throws ClassNotFoundException, NoSuchMethodException, SecurityException, InstantiationException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException {
        // Direct constructor call that builds a new object on each call.
        UserHandle userHandle = new UserHandle(id);
        return userHandle;
    }

    /**
     *반사 대상 Field Value
     */
    public static int getFieldValue(String fieldName) throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException, ClassNotFoundException {
        int result = -1;
        Class clazz = Class.forName(USER_HANDLE_FULL_NAME);
        // Public static fields only. The cast needs an Integer value, or it throws
        // ClassCastException.
        Field field = clazz.getField(fieldName);
        result = (field != null) ? (int) field.get(null) : -1;
        return result;
    }

    /**
     *반사 대상 Method Name : of(int)
     */
    public static UserHandle of(int userId) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // Direct static call.
        UserHandle uh = UserHandle.of(userId);
        return uh;
    }

    /**
     *UserHandle의 identifier를 semGetIdentifier()로 구한다.
     */
    public static int getIdentifier(UserHandle userHandle) throws ClassNotFoundException, NoSuchMethodException, SecurityException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException {
        // Same call as semGetIdentifier(UserHandle). A null userHandle throws
        // NullPointerException.
        int result = userHandle.getIdentifier();
        return result;
    }

    /**
     *반사 대상 Field : fieldName
     *해당 메소드는 static Field에 담긴 UserHandle 객체를 반환하는 메소드.
     * @param fieldName
     */
    public static UserHandle getUserHandle(String fieldName) throws ClassNotFoundException, NoSuchFieldException, SecurityException, IllegalArgumentException,
            IllegalAccessException {
        // Unlike getUserHandle(int), this overload reads an existing static UserHandle field by
        // name and constructs nothing.
        UserHandle u = null;
        Class clazz = Class.forName(USER_HANDLE_FULL_NAME);
        Field field = clazz.getField(fieldName);
        // Throws ClassCastException when the named field does not hold a UserHandle.
        u = (field != null) ? (UserHandle) field.get(null) : null;
        return u;
    }
    
    /**
     *반사 대상 Static Method : getUserId(int)
     */
    public static int getUserId(int uid)
            throws ClassNotFoundException, NoSuchFieldException, SecurityException, IllegalArgumentException,
            IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int result = 0;
        Class classz = Class.forName(USER_HANDLE_FULL_NAME);
        // Static method taking a uid, so invoke gets a null receiver.
        Method method = classz.getMethod("getUserId", int.class);
        result = (method != null) ? (int) method.invoke(null, uid) : 0;
        return result;
    }
}
