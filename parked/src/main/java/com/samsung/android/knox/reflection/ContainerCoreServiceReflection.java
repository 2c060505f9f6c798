/*
 * Extends ContainerCoreService: every lifecycle and Bundle callback here throws a RuntimeException
 * when called, while getSystemService and getApplicationContext return the superclass result
 * unchanged.
 */
package com.samsung.android.knox.reflection;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.knox.ContainerCoreService;

public class ContainerCoreServiceReflection extends ContainerCoreService {

    public void onCreate() {
        throw new RuntimeException("Stub!");
    }

    public void onDestroy() {
        throw new RuntimeException("Stub!");
    }

    @Override
    public Object getSystemService(String name) {
        return super.getSystemService(name);
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }

    /**
     * Each Bundle callback fails with an unchecked exception before returning, so a caller never
     * receives a Bundle, not even null.
     */
    public Bundle onCommandReceived(String action, Bundle args) {
        throw new RuntimeException("Stub!");
    }

    public Bundle onPolicyUpdated(String action, Bundle args) {
        throw new RuntimeException("Stub!");
    }

    public Bundle onEvent(String action, Bundle args) {
        throw new RuntimeException("Stub!");
    }

    public Bundle onTestMessage(String action, Bundle args) {
        throw new RuntimeException("Stub!");
    }

}
