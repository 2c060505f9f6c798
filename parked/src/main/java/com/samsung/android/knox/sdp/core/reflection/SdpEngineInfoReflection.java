package com.samsung.android.knox.sdp.core.reflection;

import com.samsung.android.knox.sdp.SdpUtil;
import com.samsung.android.knox.sdp.core.SdpEngineInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * SdpEngine reflection.
 */
public class SdpEngineInfoReflection {

	// Boolean default value
	private static final boolean BOOLEAN_DEFAULT_VALUE = false;

	// attributes
	private SdpEngineInfo sdpEngine = null;

	/**
	 * Instances come only from getInstance and wrap whatever object getEngineInfo returned for the
	 * alias.
	 */
	private SdpEngineInfoReflection(SdpEngineInfo mSdpEngineInfo) {
		this.sdpEngine = mSdpEngineInfo;
	}
	
	/**
	 * SdpUtil.getEngineInfo(String) reflection.
	 * 
	 * @param alias
	 * @return Instance of SdpEngineInfoReflection
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws ClassNotFoundException
	 */
    public static SdpEngineInfoReflection getInstance(String alias) throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {
		SdpUtil sdpUtil = SdpUtil.getInstance();
    	// getMethod searches the runtime class of the SdpUtil instance, so a public override in a
    	// subclass is the one called. Exceptions thrown inside getEngineInfo arrive wrapped in
    	// InvocationTargetException.
    	Method mMethod = sdpUtil.getClass().getMethod("getEngineInfo", new Class[] { String.class });
    	SdpEngineInfo mSdpEngineInfo = (SdpEngineInfo)mMethod.invoke(sdpUtil, alias);
    	
		return new SdpEngineInfoReflection(mSdpEngineInfo);
    }

	/**
	 * SdpEngineInfo.isMdfpp() reflection.
	 * 
	 * @return True if device is MDFPP compatible
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws ClassNotFoundException
	 */
	public boolean isMdfpp() throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, ClassNotFoundException {

		// The class is resolved by name on every call, so a device without it fails here with
		// ClassNotFoundException.
		Class<?> clazz = Class.forName("com.samsung.android.knox.sdp.core.SdpEngineInfo");
		Method mMethod = clazz.getMethod("isMdfpp", new Class<?>[] {});
		
		// The cast unboxes the returned Boolean into a primitive.
		return (Boolean) mMethod.invoke(sdpEngine);
	}

	/**
	 * SdpEngineInfo.isMinor() reflection.
	 * 
	 * @return Result of isMinor(), false if the object is null
	 * @throws NoSuchFieldException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws NoSuchMethodException
	 * @throws SecurityException
	 * @throws InvocationTargetException
	 */
	public static boolean isMinor(Object SdpEngineInfoObject) throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException, NoSuchMethodException, SecurityException, InvocationTargetException {
		boolean result = false;
		// A null argument returns false without any reflective lookup.
		if (SdpEngineInfoObject != null) {
			Class<?> clazz 		 = SdpEngineInfoObject.getClass();
			// The lookup uses the argument's runtime class, so any object with a public no-arg
			// isMinor() is accepted, not only SdpEngineInfo.
			Method mGetvariable = clazz.getMethod("isMinor");
			result           	 = (Boolean) mGetvariable.invoke(SdpEngineInfoObject);
		}
		
		return result;
	}
	
}
