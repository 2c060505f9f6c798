/*
 * Defers one of seven no-argument static calls on WelcomeActivity until invoke(), and returns the
 * call's result as an Object. caseIndex and target are final, so one instance always repeats the
 * same call.
 */
package app.setup.dispatch;

import com.samsung.knox.securefolder.provisioning.setup.view.WelcomeActivity;

import ue.a_2;

public final class WelcomeActivitySupplier implements a_2 {

    public final int caseIndex;
    public final WelcomeActivity target;

    public WelcomeActivitySupplier(WelcomeActivity target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // 0 to 5 name their own method; 6 and any other value, negative ones included, call
        // inflateWelcomeContentBinding.
        switch (caseIndex) {
            case 0:
                return WelcomeActivity.collapseAppBar(target);
            case 1:
                return WelcomeActivity.isAppBarExpanded(target);
            case 2:
                return WelcomeActivity.resolveTitle(target);
            case 3:
                return WelcomeActivity.inflateActivityBinding(target);
            case 4:
                return WelcomeActivity.findContentScrollView(target);
            case 5:
                return WelcomeActivity.resolveBackgroundColor(target);
            default:
                return WelcomeActivity.inflateWelcomeContentBinding(target);
        }
    }
}
