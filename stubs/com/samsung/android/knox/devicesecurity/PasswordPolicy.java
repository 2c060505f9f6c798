// Stand-in for the device vendor framework: the enterprise password policy. Called members only.
package com.samsung.android.knox.devicesecurity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PasswordPolicy {

    private final Map<Integer, Boolean> biometricAuthentication = new ConcurrentHashMap<>();

    /**
     * This stub only records the flag per biometric type, and nothing here reads it back; Knox's
     * PasswordPolicy uses this call to allow or block a biometric type for unlocking.
     */
    public boolean setBiometricAuthenticationEnabled(int bioAuth, boolean enable) {
        biometricAuthentication.put(bioAuth, enable);
        return true;
    }

    // The password rules an administrator sets. The stand-in device has no administrator, so none is
    // set: 0 and null mean no rule, and the checks below find nothing against them.
    private int minimumCharacterChangeLength;
    private int maximumNumericSequenceLength;
    private int maximumCharacterSequenceLength;
    private int maximumCharacterOccurences;
    private java.util.List<String> forbiddenStrings;
    private String requiredPwdPatternRestrictions;
    private final boolean passwordVisibilityEnabled = true;

    public int getMinimumCharacterChangeLength() {
        return minimumCharacterChangeLength;
    }

    public int getMaximumNumericSequenceLength() {
        return maximumNumericSequenceLength;
    }

    public int getMaximumCharacterSequenceLength() {
        return maximumCharacterSequenceLength;
    }

    public int getMaximumCharacterOccurences() {
        return maximumCharacterOccurences;
    }

    public java.util.List<String> getForbiddenStrings(boolean allAdmins) {
        return forbiddenStrings;
    }

    public String getRequiredPwdPatternRestrictions(boolean allAdmins) {
        return requiredPwdPatternRestrictions;
    }

    /**
     * This stub always returns true, while Knox's PasswordPolicy reports whether an administrator
     * has turned off showing the password as it is typed.
     */
    public boolean isPasswordVisibilityEnabled() {
        return passwordVisibilityEnabled;
    }

    public boolean isPasswordPatternMatched(String password) {
        return requiredPwdPatternRestrictions == null || password.matches(requiredPwdPatternRestrictions);
    }

    public boolean hasForbiddenData(String password) {
        if (forbiddenStrings != null) {
            for (String forbidden : forbiddenStrings) {
                if (password.contains(forbidden)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasMaxRepeatedCharacters(String password) {
        if (maximumCharacterOccurences > 0) {
            for (char c : password.toCharArray()) {
                if (password.chars().filter(other -> other == c).count() > maximumCharacterOccurences) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean hasForbiddenNumericSequence(String password) {
        return longestRun(password, true) > maximumNumericSequenceLength && maximumNumericSequenceLength > 0;
    }

    public boolean hasForbiddenCharacterSequence(String password) {
        return longestRun(password, false) > maximumCharacterSequenceLength && maximumCharacterSequenceLength > 0;
    }

    /** Fewer than the minimum number of characters changed against the old password. */
    public boolean hasForbiddenStringDistance(String newPassword, String oldPassword) {
        if (minimumCharacterChangeLength <= 0 || oldPassword == null) {
            return false;
        }
        int changed = Math.abs(newPassword.length() - oldPassword.length());
        for (int i = 0; i < Math.min(newPassword.length(), oldPassword.length()); i++) {
            if (newPassword.charAt(i) != oldPassword.charAt(i)) {
                changed++;
            }
        }
        return changed < minimumCharacterChangeLength;
    }

    /** The longest run of consecutive ascending or descending digits (or letters). */
    private static int longestRun(String password, boolean digits) {
        int longest = 0;
        int run = 0;
        int step = 0;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (digits ? !Character.isDigit(c) : !Character.isLetter(c)) {
                run = 0;
                continue;
            }
            int diff = run > 0 ? c - password.charAt(i - 1) : 0;
            if (run > 0 && (diff == 1 || diff == -1) && (run == 1 || diff == step)) {
                run++;
            } else {
                run = 1;
            }
            step = diff;
            longest = Math.max(longest, run);
        }
        return longest;
    }
}
