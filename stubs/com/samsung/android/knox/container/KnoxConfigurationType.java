// Stand-in for the device vendor framework: a container configuration type (the policies a container is created
// with). Called members only.
package com.samsung.android.knox.container;

import java.util.List;

/**
 * Nothing in this class sets its password rules, so every getter returns its field's default. Each
 * limit is 0, the forbidden strings and pattern restrictions are null, and simple passwords read
 * false. The vendor class has setters that fill these values.
 */
public class KnoxConfigurationType {

    private int passwordQuality;
    private int passwordMinimumLength;
    private int passwordMinimumLetters;
    private int passwordMinimumUpperCase;
    private int passwordMinimumLowerCase;
    private int passwordMinimumSymbols;
    private int passwordMinimumNumeric;
    private int passwordMinimumNonLetters;
    private int maximumNumericSequenceLength;
    private List<String> forbiddenStrings;
    private int maximumCharacterOccurences;
    private int maximumCharacterSequenceLength;
    private int minimumCharacterChangeLength;
    private int maximumTimeToLock;
    private String requiredPwdPatternRestrictions;
    private boolean simplePasswordEnabled;

    public int getPasswordQuality() {
        return passwordQuality;
    }

    public int getPasswordMinimumLength() {
        return passwordMinimumLength;
    }

    public int getPasswordMinimumLetters() {
        return passwordMinimumLetters;
    }

    public int getPasswordMinimumUpperCase() {
        return passwordMinimumUpperCase;
    }

    public int getPasswordMinimumLowerCase() {
        return passwordMinimumLowerCase;
    }

    public int getPasswordMinimumSymbols() {
        return passwordMinimumSymbols;
    }

    public int getPasswordMinimumNumeric() {
        return passwordMinimumNumeric;
    }

    public int getPasswordMinimumNonLetters() {
        return passwordMinimumNonLetters;
    }

    public int getMaximumNumericSequenceLength() {
        return maximumNumericSequenceLength;
    }

    public List<String> getForbiddenStrings() {
        return forbiddenStrings;
    }

    public int getMaximumCharacterOccurences() {
        return maximumCharacterOccurences;
    }

    public int getMaximumCharacterSequenceLength() {
        return maximumCharacterSequenceLength;
    }

    public int getMinimumCharacterChangeLength() {
        return minimumCharacterChangeLength;
    }

    public int getMaximumTimeToLock() {
        return maximumTimeToLock;
    }

    public String getRequiredPwdPatternRestrictions() {
        return requiredPwdPatternRestrictions;
    }

    public boolean getSimplePasswordEnabled() {
        return simplePasswordEnabled;
    }
}
