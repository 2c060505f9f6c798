// Stand-in for the device vendor framework: the clipboard manager. Called members only.
package com.samsung.android.content.clipboard;

public class SemClipboardManager {

    /** The stand-in device's clipboard is on. */
    public boolean isEnabled() {
        return true;
    }
}
