/*
 * Obtains the IWallpaperManager interface from a raw IBinder by reflecting on its
 * Stub.asInterface, then reads getLastWallpaper from it. It returns that ComponentName as given,
 * or null when no interface object is produced.
 */
package com.android.server.wallpaper.reflection;

import android.content.ComponentName;
import android.os.IBinder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WallpaperManagerServiceReflection {
	private static final String STUB_FULL_NAME = "android.app.IWallpaperManager$Stub";
    
	public static Object getInstance(IBinder mIBinder) throws ClassNotFoundException, NoSuchMethodException, 
	SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException {
		
		final Class<?> mClass = Class.forName(STUB_FULL_NAME);
		final Method mMethod = mClass.getMethod("asInterface", IBinder.class);
		return mMethod.invoke(null, mIBinder);
		
    }
	
	public static ComponentName getLastWallpaper(IBinder mIBinder) throws ClassNotFoundException, NoSuchFieldException,
	IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
		ComponentName componentName = null;
		Object mWallpaperManagerService = getInstance(mIBinder);
		if (mWallpaperManagerService != null) {
            final Class<?> mClass = mWallpaperManagerService.getClass();
            final Method mMethod = mClass.getMethod("getLastWallpaper");
            // This is a no-argument lookup and invoke; a null return stays null through the
            // ComponentName cast.
            componentName = (ComponentName) mMethod.invoke(mWallpaperManagerService);
        }
        return componentName;
	}
}
