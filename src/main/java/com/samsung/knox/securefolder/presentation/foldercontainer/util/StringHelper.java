package com.samsung.knox.securefolder.presentation.foldercontainer.util;

/**
 * Writes the digits of a number text in the script of an Arabic ("ar") or Farsi ("fa") language;
 * other characters (such as the "+" of "999+") and other languages stay as they are.
 */
public class StringHelper {

    public static String toArabicDigits(String number, String language) {
        char zero;
        if ("ar".equals(language)) {
            zero = '\u0660';
        } else if ("fa".equals(language)) {
            zero = '\u06F0';
        } else {
            return number;
        }
        StringBuilder digits = new StringBuilder(number.length());
        for (char c : number.toCharArray()) {
            digits.append(c >= '0' && c <= '9' ? (char) (zero + (c - '0')) : c);
        }
        return digits.toString();
    }
}
