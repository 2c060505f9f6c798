/*
 * Turns the user's chosen lock pattern into the password stored on ContainerCreationInfo, then
 * tells the attached view to report success and close. attachView must be called first, since
 * saveChosenPatternAndFinish calls the view without a null check.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import com.samsung.android.securefolder.fwwrapper.LockPatternUtilsWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;

import java.util.List;

import javax.inject.Inject;

public class ChoosePatternPresenter {

    // Activity result constants
    private static final int RESULT_CANCELED = 0;
    /**
     * -1 is the value Android uses for Activity.RESULT_OK.
     */
    private static final int RESULT_OK = -1;

    private static final int RESULT_FIRST_USER = 1;

    private View mView;

    @Inject
    ILogger mLogger;

    @Inject
    public ChoosePatternPresenter() {}

    public interface View {
        void setResult(int result);
        void finishActivity();
    }

    public void attachView(View view) { mView = view; }

    // This method shall be called to handle pattern choice made by user.
    public void saveChosenPatternAndFinish(List<?> choosenPattern) {
        // The pattern bytes become a String through the platform default charset and are stored
        // through the static ContainerCreationInfo.setPassword.
        ContainerCreationInfo.setPassword(new String(
                LockPatternUtilsWrapper.patternToByteArray(choosenPattern)));
        int result = RESULT_OK;
        mView.setResult(result);
        mView.finishActivity();
    }
}
