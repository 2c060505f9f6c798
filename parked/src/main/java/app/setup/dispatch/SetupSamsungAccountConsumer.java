/*
 * Forwards one argument to one of two static handlers on the stored activity, chosen by the case
 * number fixed at construction, and returns the handler's result.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.view.SetupSamsungAccountActivity;

import ge.o_2;
import ue.b_2;

public final class SetupSamsungAccountConsumer implements b_2 {

    public final int caseIndex;
    public final SetupSamsungAccountActivity target;

    public SetupSamsungAccountConsumer(SetupSamsungAccountActivity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (caseIndex) {
            case 0: {
                // Unboxed before the call, so a null arg throws NullPointerException; any
                // caseIndex other than 0 uses the launch handler instead.
                int resultCode = ((Integer) arg).intValue();
                return SetupSamsungAccountActivity.onFinishOnResult(target, resultCode);
            }
            default:
                return SetupSamsungAccountActivity.onLaunchSamsungAccount(target, (o_2) arg);
        }
    }
}
