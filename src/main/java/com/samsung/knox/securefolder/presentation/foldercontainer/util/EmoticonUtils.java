package com.samsung.knox.securefolder.presentation.foldercontainer.util;

import android.icu.lang.UCharacter;
import android.icu.lang.UProperty;

/**
 * Written from its callers (the customize presenter): tells whether a typed folder name holds an
 * emoji, which the name field does not accept.
 */
public class EmoticonUtils {

    public static boolean hasEmoticon(String text) {
        for (int i = 0; i < text.length(); ) {
            int codePoint = text.codePointAt(i);
            if (UCharacter.hasBinaryProperty(codePoint, UProperty.EXTENDED_PICTOGRAPHIC)
                    || UCharacter.hasBinaryProperty(codePoint, UProperty.EMOJI_PRESENTATION)) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
