/*
 * Checks a candidate lock password against length bounds, against the character classes that a
 * DevicePolicyManager password quality demands, and against simple sequence and repetition
 * patterns. setValidPasswordLength should run before validatePasswordUtillity, because validation
 * compares against the bounds that method adjusts. validatePasswordUtillity fills instance
 * counters of digits, letters, cases and symbols, and the getters expose them. Those counters
 * therefore describe the last password that passed the length checks. checkSequentialChars and
 * checkRepeatingChars are independent extra checks that read only the static thresholds and
 * alphabets, not instance state.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.util.Log;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.Util;

import javax.inject.Inject;

public class ChooseLockPasswordPresenter {

    public static final String TAG = "ChooseLockPasswordPresenter";

    private View mView;
    private ILogger mLogger;

    /**
     * The bounds start at 4 and 16. setValidPasswordLength may raise the minimum to 6, and the
     * change lasts for the presenter's lifetime.
     */
    private int mPasswordMinLength = 4;
    private int mPasswordMaxLength = 16;

    private final int mPasswordMinLetters = 0;

    private boolean mIsAlphaMode = false;

    /**
     * A run of this many consecutive ascending or descending characters counts as sequential, e.g.
     * "1234" or "dcba".
     */
    private static final int THRESHOLD_OF_SEQUENTIAL_CHAR = 4;
    /**
     * This is a repeat count, not a run length: three matches with the previous character, i.e.
     * four identical characters in a row, make checkRepeatingChars return true.
     */
    private static final int THRESHOLD_OF_LOOP_CHAR = 3;

    /**
     * checkSequentialChars scans these alphabets in windows; the reversed copies let the same
     * index walk the descending runs.
     */
    private static final String mNumbers = "0123456789";
    private static final String mAlphas = "abcdefghijklmnopqrstuvwxyz";
    private static final String mReverseNumbers = "9876543210";
    private static final String mReverseAlphas = "zyxwvutsrqponmlkjihgfedcba";

    /**
     * These are the result codes of validatePasswordUtillity; NO_ERROR is -9 rather than 0 so that
     * success cannot be mistaken for SMALL.
     */
    public static final int NO_ERROR                    = -9;
    public static final int SMALL                       = 0;
    public static final int LARGE                       = 1;
    public static final int COMPLEX                     = 2;
    public static final int NUM_ONLY                    = 3;
    public static final int NEED_ALPHA                  = 4;
    public static final int NEED_NUM                    = 5;
    public static final int INVALID                     = 6;

    /**
     * Character-class tallies from the last validatePasswordUtillity call that got past the length
     * checks; nonletter counts digits plus symbols.
     */
    private int numbers = 0;
    private int lowercase = 0;
    private int symbols = 0;
    private int uppercase = 0;
    private int nonletter = 0;
    private int letters = 0;

    public interface View {
    }

    @Inject
    public ChooseLockPasswordPresenter(ILogger logger) {
        this.mLogger = logger;
    }

    public void attachCallback(View view) { mView = view; }

    public int getNumbers() {
        return numbers;
    }

    public int getLowercase() {
        return lowercase;
    }

    public int getSymbols() {
        return symbols;
    }

    public int getUppercase() {
        return uppercase;
    }

    public int getNonletter() {
        return nonletter;
    }

    public int getLetters() {
        return letters;
    }

    /**
     * Returns true for the ALPHABETIC, ALPHANUMERIC and COMPLEX qualities and false for any other
     * value, such as NUMERIC, and also records the answer in mIsAlphaMode.
     */
    public boolean isAlphaNumericMode(int passwordQuality) {
        mIsAlphaMode = (DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == passwordQuality
                || DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == passwordQuality
                || DevicePolicyManager.PASSWORD_QUALITY_COMPLEX == passwordQuality);
        return mIsAlphaMode;
    }

    /**
     * Clamps the minimum into [4, mPasswordMaxLength], raises it to 6 when either flag is set, and
     * caps the maximum at 16. With the defaults 4 and 16 and canDownloadApps true, the minimum
     * becomes 6; a later call with both flags false does not lower it back to 4.
     */
    public void setValidPasswordLength(boolean canDownloadApps, boolean dualDAREnabled) {
        if(mPasswordMinLength < 4) {
            mPasswordMinLength = 4;
        } else if(mPasswordMinLength > mPasswordMaxLength) {
            mPasswordMinLength = mPasswordMaxLength;
        }
        if(mPasswordMinLength < 4) {
            mPasswordMinLength = 4;
        }

        if(canDownloadApps || dualDAREnabled){
            if(mPasswordMinLength < 6) {
                mLogger.d(TAG,"SET mPasswordMinLength : 6");
                mPasswordMinLength = 6;
            }
        }

        if(mPasswordMaxLength > 16) {
            mPasswordMaxLength = 16;
        }
    }

    public int getMinPasswordLength() {
        return mPasswordMinLength;
    }

    public int getMaxPasswordLength() {
        return mPasswordMaxLength;
    }

    public int validatePasswordUtillity(String password, int passwordQuality) {
        int passwordLength = password.length();
        int validMode = 0;

        // A length failure returns before the counters are reset, so in that case the getters
        // still hold counts from an earlier password.
        if(passwordLength < getMinPasswordLength())
            return SMALL;
        else if(passwordLength > getMaxPasswordLength())
            return LARGE;

        lowercase = 0;
        numbers = 0;
        symbols = 0;
        uppercase = 0;
        nonletter = 0;
        letters = 0;

        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);

            // Only chars from space (0x20) through 0x7f pass; any other char, such as an accented
            // letter, returns INVALID with the counters partly filled.
            if (c < 0x20 || c > 0x7f) {
                return INVALID;
            } else if (c >= '0' && c <= '9') {
                numbers += 1;
                nonletter += 1;
            } else if (c >= 'A' && c <= 'Z') {
                letters += 1;
                uppercase += 1;
            } else if (c >= 'a' && c <= 'z') {
                letters += 1;
                lowercase += 1;
            } else {
                symbols += 1;
                nonletter += 1;
            }
        }

        // NUMERIC quality rejects any letter or symbol, so "12a4" gives NUM_ONLY.
        if (DevicePolicyManager.PASSWORD_QUALITY_NUMERIC == passwordQuality
                && (getLetters() > 0 || getSymbols() > 0)) {
            return NUM_ONLY;
        }

        // COMPLEX quality returns COMPLEX for every password that passes the length and character
        // checks, without looking at the counts here.
        if (DevicePolicyManager.PASSWORD_QUALITY_COMPLEX == passwordQuality) {
            return COMPLEX;
        }

        if (DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC == passwordQuality) {
            validMode = NEED_ALPHA;
        }

        if (DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC == passwordQuality) {
            validMode = NEED_NUM;
        }

        // validMode is nonzero only for ALPHABETIC (NEED_ALPHA) or ALPHANUMERIC (NEED_NUM), and a
        // missing letter is reported before a missing digit. Under ALPHANUMERIC, "123456" gives
        // NEED_ALPHA, "abcdef" gives NEED_NUM and "abc123" gives NO_ERROR; other qualities fall
        // through to NO_ERROR.
        if (validMode != 0 && getLetters() == 0) {
            return NEED_ALPHA;
        } else if ((validMode == NEED_NUM && getNumbers() == 0)) {
            return NEED_NUM;
        } else {
            return NO_ERROR;
        }
    }

    /**
     * Returns true when the password contains any window of four consecutive digits or lowercase
     * letters, ascending or descending. Matching is case-sensitive, so "ABCD" is not caught, while
     * "x9876y" matches the descending window at index 0.
     */
    public boolean checkSequentialChars(String password) {
        String sub1 = "";
        String sub2 = "";

        // i runs from 0 to 6 here and from 0 to 22 for the letters below, so the last window ends
        // exactly at the string's end.
        for (int i = 0; (i + THRESHOLD_OF_SEQUENTIAL_CHAR) <= mNumbers.length(); i++) {
            sub1 = mNumbers.substring(i, i + THRESHOLD_OF_SEQUENTIAL_CHAR);
            sub2 = mReverseNumbers.substring(i, i + THRESHOLD_OF_SEQUENTIAL_CHAR);
            if (password.contains(sub1) || password.contains(sub2)) {
                Log.d("ChooseLockPassword","has Sequential password");
                return true;
            }
        }

        for (int i = 0; (i + THRESHOLD_OF_SEQUENTIAL_CHAR) <= mAlphas.length(); i++) {
            sub1 = mAlphas.substring(i, i + THRESHOLD_OF_SEQUENTIAL_CHAR);
            sub2 = mReverseAlphas.substring(i, i + THRESHOLD_OF_SEQUENTIAL_CHAR);
            if (password.contains(sub1) || password.contains(sub2)) {
                Log.d("ChooseLockPassword","has Sequential password");
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true when some character appears four times in a row; repeatingCount counts matches
     * with the previous character and resets on any change. For "aaab" the count reaches 2 and
     * resets, giving false; for "zaaaa" it reaches 3 at the last index, giving true. Strings of
     * length 0 or 1 return false.
     */
    public boolean checkRepeatingChars(String password) {
        if (password.length() > 1) {
            int repeatingCount = 0;
            int i = 0;
            char firstChar = password.charAt(i);
            for (i = 1; i < password.length(); i++) {
                if (firstChar == password.charAt(i)) {
                    repeatingCount++;
                } else {
                    repeatingCount = 0;
                }

                if (repeatingCount >= THRESHOLD_OF_LOOP_CHAR) {
                    Log.d("ChooseLockPassword", "has internal loop password : " + repeatingCount);
                    return true;
                }
                firstChar = password.charAt(i);
            }
        }
        return false;
    }

    public String getSecureFolderName(Context context){
        return Util.getSecureFolderName(context);
    }
}
