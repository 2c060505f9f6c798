/*
 * Forwards one untyped argument to one of seven static handlers on SetupActivity, chosen by the
 * case number fixed at construction, and returns the handler's result. Cases 0, 1, 3 and the
 * default expect a Boolean, case 4 an Intent, and cases 2 and 5 another imported type. A mismatch
 * throws ClassCastException when invoke() runs.
 */
package app.setup.dispatch;

import android.content.Intent;

import com.samsung.knox.securefolder.provisioning.setup.view.SetupActivity;

import ge.h_2;
import ue.b_2;

public final class SetupActivityConsumer implements b_2 {

    public final int caseIndex;
    public final SetupActivity target;

    public SetupActivityConsumer(SetupActivity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (caseIndex) {
            case 0:
                return SetupActivity.onPreprovisioningSuccess2(target, (Boolean) arg);
            case 1:
                return SetupActivity.onPreprovisioningFailed2(target, (Boolean) arg);
            case 2:
                return SetupActivity.onPreprovisioningFailedWithMessage(target, (h_2) arg);
            case 3:
                return SetupActivity.onFinishActivity(target, (Boolean) arg);
            case 4:
                return SetupActivity.onStartActivity(target, (Intent) arg);
            case 5:
                return SetupActivity.onStartActivityAsUser(target, (h_2) arg);
            // 6 and every number outside 0 to 5 call onFinishAndRemoveTask.
            default:
                return SetupActivity.onFinishAndRemoveTask(target, (Boolean) arg);
        }
    }
}
