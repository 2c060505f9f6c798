package com.samsung.knox.securefolder.setupwizard.core;

import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.knox.container.KnoxConfigurationType;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;
import com.samsung.knox.securefolder.setupwizard.SetupWizardStageController;
import com.samsung.knox.securefolder.setupwizard.Stage;
import com.samsung.knox.securefolder.switcher.SwitcherStageController;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class holds the password parameters and provides methods to validate the password quality as per container restrictions.
 */
public class ContainerCreationHelper {

    /**
     * Lazily created singleton; resetCreationInfo() clears it so the next getInstance() builds a
     * fresh helper.
     */
    private static ContainerCreationHelper instance = null;

    private ContainerCreationParams containerCreationParams = null;
    private KnoxConfigurationType knoxConfigurationtype = null;

    private PolicyParser mPolicyParser = null;

    /**
     * Takes a snapshot of the params held in ContainerCreationInfo. Params stored there later are
     * not seen until setContainerCreationParam() is called or the instance is reset.
     */
    private ContainerCreationHelper() {
        containerCreationParams = ContainerCreationInfo.getContainerCreationParams();
        if(containerCreationParams != null){
            knoxConfigurationtype = containerCreationParams.getConfigurationType();
        }
    }

    public static ContainerCreationHelper getInstance() {
        if (instance == null) {
            instance = new ContainerCreationHelper();
        }
        return instance;
    }

    /**
     * Refreshes the cached configuration type together with the params so the policy getters read
     * the new values.
     */
    public void setContainerCreationParam(ContainerCreationParams param) {
        this.containerCreationParams = param;
        if(containerCreationParams != null){
            knoxConfigurationtype = containerCreationParams.getConfigurationType();
        }
    }

    public boolean isContainerCreationInitialized() {
        return (containerCreationParams == null) ? false : true;
    }

    /**
     * Falls back to a fixed quality when no configuration type is set. Each policy getter below
     * returns a default in that case, and for the checks a value of 0 means the rule is off.
     */
    public int getPasswordQuality() {
        int pq = 0x00020000;

        if (knoxConfigurationtype != null) {
            pq = knoxConfigurationtype.getPasswordQuality();
        }
        return pq;
    }

    public int getPasswordMaximumLength() {
        int passwordMaxLength = 16;

        if (knoxConfigurationtype != null) {
        }
        return passwordMaxLength;
    }

    public int getPasswordMinimumLength() {
        int passwordMinLength = 4;

        if (knoxConfigurationtype != null) {
            passwordMinLength = knoxConfigurationtype.getPasswordMinimumLength();
        }
        return passwordMinLength;
    }

    public int getPasswordMinLetters() {
        int passwordMinLetter = 0;

        if (knoxConfigurationtype != null) {
            passwordMinLetter = knoxConfigurationtype.getPasswordMinimumLetters();
        }
        return passwordMinLetter;
    }

    public int getPasswordMinUpperCase() {
        int passwordMinUpperCase = 0;

        if (knoxConfigurationtype != null) {
            passwordMinUpperCase = knoxConfigurationtype.getPasswordMinimumUpperCase();
        }
        return passwordMinUpperCase;
    }

    public int getPasswordMinLowerCase() {
        int passwordMinLowerCase = 0;

        if (knoxConfigurationtype != null) {
            passwordMinLowerCase = knoxConfigurationtype.getPasswordMinimumLowerCase();
        }
        return passwordMinLowerCase;
    }

    public int getPasswordMinSymbols() {
        int passwordMinSymbols = 0;

        if (knoxConfigurationtype != null) {
            passwordMinSymbols = knoxConfigurationtype.getPasswordMinimumSymbols();
        }
        return passwordMinSymbols;
    }

    public int getPasswordMinNumeric() {
        int passwordMinNumeric = 0;

        if (knoxConfigurationtype != null) {
            passwordMinNumeric = knoxConfigurationtype.getPasswordMinimumNumeric();
        }
        return passwordMinNumeric;
    }

    public int getPasswordMinNonLetter() {
        int passwordMinNonLetter = 0;

        if (knoxConfigurationtype != null) {
            passwordMinNonLetter = knoxConfigurationtype.getPasswordMinimumNonLetters();
        }
        return passwordMinNonLetter;
    }

    public int getMaximumNumericSequenceLength() {
        int max = 0;

        if (knoxConfigurationtype != null) {
            max = knoxConfigurationtype.getMaximumNumericSequenceLength();
        }
        return max;
    }

    /**
     * Returns null without a configuration type; containsForbiddenData() treats null and an empty
     * list the same way.
     */
    public List<String> getForbiddenStrings() {
        List<String> forbiddenStrings = null;

        if (knoxConfigurationtype != null) {
            forbiddenStrings = knoxConfigurationtype.getForbiddenStrings();
        }
        return forbiddenStrings;
    }

    public int getMaximumCharacterOccurences() {
        int max = 0;

        if (knoxConfigurationtype != null) {
            max = knoxConfigurationtype.getMaximumCharacterOccurences();
        }
        return max;
    }

    public int getMaximumCharacterSequenceLength() {
        int max = 0;

        if (knoxConfigurationtype != null) {
            max = knoxConfigurationtype.getMaximumCharacterSequenceLength();
        }
        return max;
    }

    public int getMinimumCharacterChangeLength() {
        int min = 0;

        if (knoxConfigurationtype != null) {
            min = knoxConfigurationtype.getMinimumCharacterChangeLength();
        }
        return min;
    }

    public int getMaximumTimeToLock() {
        int maxTime = 0;

        if (knoxConfigurationtype != null) {
            maxTime = knoxConfigurationtype.getMaximumTimeToLock();
        }
        return maxTime;
    }

    /**
     * A null result means no pattern is required, which isPasswordPatternMatched() treats as a
     * pass.
     */
    public String getRequiredPwdPatternRestrictions() {
        String reqPatternRestriction = null;

        if (knoxConfigurationtype != null) {
            reqPatternRestriction = knoxConfigurationtype.getRequiredPwdPatternRestrictions();
        }
        return reqPatternRestriction;
    }

    public boolean getSimplePasswordEnabled() {
        boolean simplePasswordEnabled = false;

        if (knoxConfigurationtype != null) {
            simplePasswordEnabled = knoxConfigurationtype.getSimplePasswordEnabled();
        }
        return simplePasswordEnabled;
    }

    /**
     * Each hasX check returns true when the password breaks the rule, so callers reject on true.
     */
    public boolean hasForbiddenNumericSequence(String password) {
        return containsForbiddenNumericSequence(password);
    }

    public boolean hasForbiddenCharacterSequence(String password) {
        return containsForbiddenCharacterSequence(password);
    }

    public boolean hasForbiddenStringDistance(String password, String oldPassword) {
        return containsForbiddenStringDistance(password, oldPassword);
    }

    public boolean hasForbiddenData(String password) {
        return containsForbiddenData(password);
    }

    public boolean hasMaxRepeatedCharacters(String password) {
        return containsMaxRepeatedCharacters(password);
    }

    /**
     * Clearing the static instance makes the next getInstance() read ContainerCreationInfo again.
     * Because the params are nulled below, that new helper starts uninitialized.
     */
    public void resetCreationInfo() {
        this.instance = null;
        this.containerCreationParams = null;
        this.knoxConfigurationtype = null;

        this.mPolicyParser = null;

        ContainerCreationInfo.setName(null);
        ContainerCreationInfo.setPassword(null);
        // Restores the same lock type that ContainerCreationInfo starts with.
        ContainerCreationInfo.setPasswordType(ContainerCreationInfo.LOCK_TYPE_PASSWORD);
        ContainerCreationInfo.setBackupPin(null);
        ContainerCreationInfo.setContainerCreationParams(null);
        ContainerCreationInfo.setSimplePassword(false);
    }

    /*
     * Password containing forbidden sequence of numerical characters according to
     * getMaximumNumericSequenceLength().
     */
    private boolean containsForbiddenNumericSequence(String pwd) {
        boolean result = false;
        int length = 0;

        // Get the maximum numeric sequence length from configuration type Object
        length = getMaximumNumericSequenceLength();

        // If the length is not zero then go with the checking
        if( 0 != length) {

            // The pattern which should be matched
            Pattern pattern = Pattern.compile("\\d(?=\\d{" + length + ",})");

            // The lookahead consumes only one digit, so find() tries every digit that has at least
            // length more digits after it. With length 3, "a12345" is tried at '1' and at '2'.
            Matcher match = pattern.matcher(pwd);

            // Iterate over set of matches
            while (match.find()) {

                // The window is the start digit plus length more, so length is the longest allowed
                // run and length + 1 is a violation.
                int subStringLength = length + 1;
                int sequencePattern = 0;

                // Obtain the start position of substring
                int start = match.start();

                // Get first digit as character
                char ch = pwd.charAt(start);

                // Compute sequencePattern positive number(step value 1), negative(step value -1), or zero(step value 0)
                sequencePattern = pwd.charAt(start + 1) - ch;
                // Only the sign of the first step is kept. "4321" gives -1, and a step of 0
                // catches repeats such as "7777".
                sequencePattern = sequencePattern == 0 ? 0 : (sequencePattern > 0 ? 1 : -1);

                // Create the forbidden sequence as string using sequencePattern and subStringLength set above
                StringBuilder sb = new StringBuilder(subStringLength);
                // Builds the expected run from the start digit. With length 3, start '1' and step
                // +1, it builds "1234".
                sb.append(ch);
                for (int i = 0; i < length; i++) {
                    ch += sequencePattern;
                    sb.append(ch);
                }

                // Stop when the substring matches the forbidden sequence
                if(pwd.substring(start, start + subStringLength).matches(sb.toString())) {
                    // The first forbidden run is enough to reject.
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /*
     * Password containing forbidden sequence of alphabetic characters according to
     * getMaximumCharacterSequenceLength().
     */
    private boolean containsForbiddenCharacterSequence(String pwd) {
        int length = 0;
        
        // Get the maximum character sequence length from configuration type object
        length = getMaximumCharacterSequenceLength();

        // If the length is not zero then go with the checking
        if(0 != length) {
            // The pattern which should be matched
            Pattern pattern = Pattern.compile("\\w(?=\\w{" + length + ",})");
    
            // \w also matches digits and underscore, so the loop below skips start positions that
            // are not letters.
            Matcher match = pattern.matcher(pwd);

            // Iterate over set of matches
            while (match.find()) {
                int sequenceBroken = 0;
                int subStringLength = length + 1;
                int sequencePattern = 0;

                // Obtain the start position of substring
                int start = match.start();

                // Get first character
                char ch = pwd.charAt(start);

                if (!Character.isAlphabetic(ch)) {
                    continue;
                }

                // Compute sequencePattern positive number(step value 1), negative(step value -1), or zero(step value 0)
                sequencePattern = pwd.charAt(start + 1) - ch;
                sequencePattern = sequencePattern == 0 ? 0 : (sequencePattern > 0 ? 1 : -1);

                // Create the forbidden sequence as a quoted regex using sequencePattern
                StringBuilder sb = new StringBuilder(length + 5);
                // \Q...\E makes the generated characters match literally inside the regex.
                sb.append('\\');
                sb.append('Q');
                sb.append(ch);
                
                for (int i = 0; i < length; i++) {
                    ch += sequencePattern;
                    // Every character in the window must be a letter, and the stepped character
                    // must still be one. Stepping past 'z' gives '{', which ends the check for
                    // that start.
                    if (!Character.isAlphabetic(pwd.charAt(start + i + 1)) || !Character.isAlphabetic(ch)) {
                        sequenceBroken = 1;
                        break;
                    }
                    sb.append(ch);
                }

                if(1 == sequenceBroken) {
                    continue;
                }

                sb.append('\\');
                sb.append('E');

                // Return true when the substring matches the forbidden sequence
                if(pwd.substring(start, start + subStringLength).matches(sb.toString())) {
                    // With length 2, "xabc" is rejected at 'a' because "abc" matches.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Classic edit distance using a (source+1) x (target+1) table. Row 0 and column 0 hold the
     * cost of pure inserts or deletes. "kitten" to "sitting" gives 3.
     */
    private int computeLevenshteinDistance(CharSequence source, CharSequence target) {
        int[][] distance = new int[source.length() + 1][target.length() + 1];

        for (int row = 0; row <= source.length(); row++) {
            distance[row][0] = row;
        }

        for (int col = 0; col <= target.length(); col++) {
            distance[0][col] = col;
        }

        for (int row = 1; row <= source.length(); row++) {
            for (int col = 1; col <= target.length(); col++)
                distance[row][col] = Math.min(Math.min(distance[row - 1][col] + 1, distance[row][col - 1] + 1),
                        distance[row - 1][col - 1] +
                                ((source.charAt(row - 1) == target.charAt(col - 1)) ? 0 : 1));
        }

        return distance[source.length()][target.length()];
    }

    /*
     * Check whether the edit distance between the new password and the stored password is
     * below the value provided by getMinimumCharacterChangeLength()
     */
    private boolean containsForbiddenStringDistance(String pwd, String storedPwd) {
        boolean result = false;

        // Without a stored password there is nothing to compare against, so the change is never
        // rejected here.
        if(null == storedPwd) {
            // No stored password to compare against, so return false.
        } else {
            int distance = 0;
            int minDistance = 0;

            minDistance = getMinimumCharacterChangeLength();
            if( 0 == minDistance ) {
                // No restriction configured, password change is allowed.
            } else {
                // With a minimum of 2, changing "abcd" to "abce" gives distance 1 and is rejected.
                distance = computeLevenshteinDistance(storedPwd, pwd);
                if (distance < minDistance) {
                    result = true;
                }
            }
        }
        return result;
    }

    /*
     * Check that password does not contain strings that have been marked as forbidden
     */
    private boolean containsForbiddenData(String pwd) {
        List<String> forbiddenList = null;
        boolean result = false;

        forbiddenList = getForbiddenStrings();
        if( (null == forbiddenList) || (0 == forbiddenList.size())) {
            // Don't change the result variable. No need to do rest of the checking.
        } else {
            for(String str : forbiddenList) {
                // Empty entries are skipped because contains("") is always true and would reject
                // every password. Matching is case-sensitive.
                if ((str.length() > 0) && pwd.contains(str)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Rejects a password in which any single char occurs more than the configured count. Upper and
     * lower case count as different chars.
     */
    private boolean containsMaxRepeatedCharacters(String pwd) {
        boolean result = false;
        int rptCount = 0;

        // Get the maximum repeated character count from configuration type Object
        rptCount = getMaximumCharacterOccurences();

        // If the count is not zero then go with the checking
        if(0 == rptCount) {
            // Don't change the result variable. No need to do rest of the checking.
        } else {
            // Create HashMap
            HashMap<Character, Integer> frequency = new HashMap<Character, Integer>();

            // Convert password(string) to array of character
            char[] pwdArr = pwd.toCharArray();

            // For each character, fill it into hashmap to get the repetition count of characters in the password
            for (char ch : pwdArr) {
                if (frequency.get(ch) != null) {
                    int count = frequency.get(ch);
                    // The limit is hit when a char already seen rptCount times appears again. With
                    // rptCount 2, "aab" passes and the third 'a' of "aaa" is rejected.
                    if(count == rptCount) {
                        result = true;
                        break;
                    }
                    frequency.put(ch, count + 1);
                } else {
                    frequency.put(ch, 1);
                }
            }
        }
        return result;
    }

    // Check the password against the required pattern provided by policy.
    public boolean isPasswordPatternMatched(String password){
        boolean result = true;
        String patternSet = getRequiredPwdPatternRestrictions();

        if(patternSet != null){
            // The pattern is compiled on every call and must match the whole password. A malformed
            // policy regex throws PatternSyntaxException.
            Pattern pattern = Pattern.compile(patternSet);
            Matcher match = pattern.matcher(password);
            result = match.matches();
        }
        return result;
    }

    // Return the key to reset the password
    public String getResetPasswordKey(){
        // Returns null when no creation params are set.
        return (containerCreationParams != null)? containerCreationParams.getResetPasswordKey():null;
    }

    /* Reports the creation result to KnoxContainerManager, resets the creation info
         and returns the setup wizard to the welcome page.
         boolean result - creation success
        */
    public void setContainerCreationResult(boolean result){
        // The outcome must be reported before resetCreationInfo(), because the reset clears
        // containerCreationParams. With no params, only the reset and stage changes happen.
        if(result){
            if(containerCreationParams != null){
                KnoxContainerManager.createContainerMarkSuccess(containerCreationParams);
            }
        }
        else{
            if(containerCreationParams != null) {
                KnoxContainerManager.cancelCreateContainer(containerCreationParams);
                KnoxLog.i("cancel Creation");
            }

        }
        resetCreationInfo();
        // After success or cancel, the wizard always goes back to the welcome page and the
        // switcher is reset.
        SetupWizardStageController.INSTANCE.setNextStage(Stage.ACTIVITY_CODE_WELCOME_PAGE);
        SwitcherStageController.INSTANCE.reset();
    }

    public void setPolicyParser(PolicyParser policyParser){
        mPolicyParser = policyParser;
    }

    public PolicyParser getPolicyParser(){
        return mPolicyParser;
    }
}
