/*
 * Passes file operations between containers to a SemRemoteContentManager through reflection:
 * chunked and whole-file copies, cancelling a chunked copy, permission changes, file-info lookup
 * and deletion. Each method looks up a public method on the manager's runtime class by name and
 * exact parameter types. It invokes that method with the caller's arguments and casts the result
 * to the wrapper's return type. No state is kept; copyChunks and cancelCopyChunks are tied
 * together only by the sessionId the caller passes to both.
 */
package com.samsung.android.knox.reflection;

import android.os.Bundle;
import android.os.RemoteException;

import com.samsung.android.knox.SemRemoteContentManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SemRemoteContentManagerReflection {

    public static int copyChunks(SemRemoteContentManager mSemRemoteContentManager, int srcContainerId, String srcFilePath, int destContainerId, String destFilePath, long offset, int length, long sessionId, boolean deleteSrc) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException{
        // A null manager fails here with NullPointerException before any lookup is made.
        Class<?> mClass = mSemRemoteContentManager.getClass();
        // Parameter types must match the target signature exactly, primitives included; for
        // example, a target that takes long where int is listed here is not found, and
        // NoSuchMethodException is thrown.
        Method mMethod = mClass.getMethod("copyChunks", int.class, String.class, int.class, String.class, long.class, int.class, long.class, boolean.class);
        // Arguments are autoboxed for invoke; the Object result is cast to Integer and unboxed,
        // and a RemoteException raised by the target reaches the caller wrapped in
        // InvocationTargetException.
        return (int) mMethod.invoke(mSemRemoteContentManager, srcContainerId, srcFilePath, destContainerId, destFilePath, offset, length, sessionId, deleteSrc);
    }

    public static void cancelCopyChunks(SemRemoteContentManager mSemRemoteContentManager, long sessionId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException{
        Class<?> mClass = mSemRemoteContentManager.getClass();
        Method mMethod = mClass.getMethod("cancelCopyChunks", long.class);
        // Any value returned by the target method is discarded.
        mMethod.invoke(mSemRemoteContentManager, sessionId);
    }

    public static int copyFile(SemRemoteContentManager mSemRemoteContentManager, int srcContainerId, String srcFilePath, int destContainerId, String destFilePath) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException{
        Class<?> mClass = mSemRemoteContentManager.getClass();
        Method mMethod = mClass.getMethod("copyFile", int.class, String.class, int.class, String.class);
        return (int) mMethod.invoke(mSemRemoteContentManager, srcContainerId, srcFilePath, destContainerId, destFilePath);
    }

    public static int changePermissionMigration(SemRemoteContentManager mSemRemoteContentManager, String path, int uid, int gid, int mode) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException{
        Class<?> mClass = mSemRemoteContentManager.getClass();
        Method mMethod = mClass.getMethod("changePermissionMigration", String.class, int.class, int.class, int.class);
        return (int) mMethod.invoke(mSemRemoteContentManager, path, uid, gid, mode);
    }

    public static Bundle getFileInfo(SemRemoteContentManager mSemRemoteContentManager, String path, int containerId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException{
        Class<?> mClass = mSemRemoteContentManager.getClass();
        Method mMethod = mClass.getMethod("getFileInfo", String.class, int.class);
        return (Bundle) mMethod.invoke(mSemRemoteContentManager, path, containerId);
    }

    public static Object getRCPInterface(SemRemoteContentManager mSemRemoteContentManager) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException{
        Class<?> mClass = mSemRemoteContentManager.getClass();
        Method mMethod = mClass.getMethod("getRCPInterface");
        // The result is returned untyped, so callers must cast it to whatever type the manager
        // hands back.
        return mMethod.invoke(mSemRemoteContentManager);
    }

    public static boolean deleteFile(SemRemoteContentManager mSemRemoteContentManager, String path, int containerId) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, RemoteException{
        Class<?> mClass = mSemRemoteContentManager.getClass();
        Method mMethod = mClass.getMethod("deleteFile", String.class, int.class);
        // The Object result is cast to Boolean and unboxed into the primitive return value.
        return (boolean) mMethod.invoke(mSemRemoteContentManager, path, containerId);
    }
}
