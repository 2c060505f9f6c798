/*
 * Declares a static smooth-scroll hook whose body does nothing.
 */
package com.samsung.android.os;

public class SemPerfManager {
    public static void onSmoothScrollEvent(boolean z) {
    }
}
