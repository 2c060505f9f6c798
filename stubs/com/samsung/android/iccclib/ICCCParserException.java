// Stand-in for the device vendor's integrity check library: the error of an unreadable status. Called members only.
package com.samsung.android.iccclib;

public class ICCCParserException extends Exception {
}
