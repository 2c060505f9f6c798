package com.samsung.android.knox.sdp.reflection;

import com.samsung.android.knox.sdp.SdpUtil;
import com.samsung.android.knox.sdp.core.SdpException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SdpUtil reflection.
 */
public class SdpUtilReflection {

	/**
	 * SdpUtil.getEngineInfo(String) reflection.
	 * 
	 * @param sdpUtil
	 * @param alias
	 * @return SdpEngineInfo
	 * @throws SdpException
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InvocationTargetException
	 */
	public static Object getEngineInfo(SdpUtil sdpUtil, String alias) throws SdpException, NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
		Object result = null;
		// A null sdpUtil returns null, the same value as a null engine info, so callers cannot
		// tell the two cases apart.
		if (sdpUtil != null) {
			Class<?> clazz 		 = sdpUtil.getClass();
			Method mGetvariable = clazz.getMethod("getEngineInfo", new Class<?>[] {String.class});
			// SdpException thrown by getEngineInfo does not reach the caller as itself; reflection
			// wraps it in InvocationTargetException.
			result               = mGetvariable.invoke(sdpUtil, alias);
		}
		
		return result;
	}
}
