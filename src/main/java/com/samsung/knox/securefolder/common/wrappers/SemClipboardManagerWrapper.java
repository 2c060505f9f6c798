/*
 * Looks up the system service registered under the name "semclipboard", casts it to
 * SemClipboardManager and returns its isEnabled result.
 */
package com.samsung.knox.securefolder.common.wrappers;

import android.content.Context;

import com.samsung.android.content.clipboard.SemClipboardManager;

public class SemClipboardManagerWrapper {

    public static boolean isEnabled(Context context) {
        SemClipboardManager semClipboardManager = (SemClipboardManager)context.getSystemService(
                "semclipboard");
        return semClipboardManager.isEnabled();
    }
}
