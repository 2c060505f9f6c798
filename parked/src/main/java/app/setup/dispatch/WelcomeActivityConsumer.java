/*
 * Passes one untyped argument to one of ten static handlers on WelcomeActivity, picked by the case
 * number fixed at construction, and returns the handler's result. Each case casts arg to its
 * handler's type: String for 0, Boolean for 1, 2 and 7, Intent for 5 and 6, and Integer for 8.
 * Cases 3, 4 and the default expect other imported types. A value of the wrong type throws
 * ClassCastException.
 */
package app.setup.dispatch;

import android.content.Intent;

import com.samsung.knox.securefolder.provisioning.setup.view.WelcomeActivity;

import b.r_2;
import ge.o_2;
import ue.b_2;

public final class WelcomeActivityConsumer implements b_2 {

    public final int caseIndex;
    public final WelcomeActivity target;

    public WelcomeActivityConsumer(WelcomeActivity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (caseIndex) {
            case 0:
                return WelcomeActivity.onFirstSummaryChanged(target, (String) arg);
            case 1:
                return WelcomeActivity.onContinueButtonClickableChanged(target, (Boolean) arg);
            case 2:
                return WelcomeActivity.onForthViewsVisibleChanged(target, (Boolean) arg);
            case 3:
                return WelcomeActivity.onTermsVisibilityReceived(target, (o_2) arg);
            case 4:
                return WelcomeActivity.onFinishOnResultReceived(target, (o_2) arg);
            case 5:
                return WelcomeActivity.onStartActivityReceived(target, (Intent) arg);
            case 6:
                return WelcomeActivity.onStartActivityForResultReceived(target, (Intent) arg);
            case 7:
                return WelcomeActivity.onTabletChanged(target, (Boolean) arg);
            case 8:
                return WelcomeActivity.onFailedDialogMessage(target, (Integer) arg);
            // 9 and every other unmatched number, for example 10, reach onBackPressedHandled.
            default:
                return WelcomeActivity.onBackPressedHandled(target, (r_2) arg);
        }
    }
}
