package com.samsung.knox.securefolder.provisioning;

import android.app.ActivityManager;
import android.app.IActivityManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The device's activity service for the provisioning tests: starting a created profile
 * (IActivityManager.startProfile) succeeds; every other call goes to Robolectric's service.
 */
@Implements(ActivityManager.class)
public class ProfileStartingActivityManager extends ShadowActivityManager {

    @Implementation
    protected static IActivityManager getService() {
        IActivityManager platform = ReflectionHelpers.callStaticMethod(ShadowActivityManager.class, "getService");
        return (IActivityManager) Proxy.newProxyInstance(IActivityManager.class.getClassLoader(),
                new Class<?>[] {IActivityManager.class}, (proxy, method, args) -> {
                    if (method.getName().equals("startProfile")) {
                        return true;
                    }
                    try {
                        return method.invoke(platform, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                });
    }
}
