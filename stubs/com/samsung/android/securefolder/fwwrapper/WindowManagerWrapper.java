// Stand-in for the device vendor framework: the framework wrapper's window-attribute flag calls. Called members only.
package com.samsung.android.securefolder.fwwrapper;

import android.view.WindowManager;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * AOSP window attributes have no vendor flag fields (such as "samsungFlags"), so the stand-in keeps
 * them beside each attributes object; a copy of the attributes starts with no vendor flags.
 */
public class WindowManagerWrapper {

    private static final Map<WindowManager.LayoutParams, Map<String, Integer>> vendorFlags = new WeakHashMap<>();

    public static synchronized int getFlags(WindowManager.LayoutParams attrs, String fieldName) {
        Map<String, Integer> flags = vendorFlags.get(attrs);
        return flags == null ? 0 : flags.getOrDefault(fieldName, 0);
    }

    public static synchronized void setFlags(WindowManager.LayoutParams attrs, String fieldName, int value) {
        vendorFlags.computeIfAbsent(attrs, a -> new java.util.HashMap<>()).put(fieldName, value);
    }
}
