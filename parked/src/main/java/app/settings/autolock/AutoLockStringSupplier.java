/*
 * Returns one of two values from the stored AutoLockStringHelperImpl, chosen by the index fixed at
 * construction: index 0 calls readTimeOutValues, and any other index calls resolveLazyValue.
 */
package app.settings.autolock;

import com.samsung.knox.securefolder.settings.helper.AutoLockStringHelperImpl;

public final class AutoLockStringSupplier implements ue.a_2 {
    public final int index;
    public final AutoLockStringHelperImpl helper;

    public AutoLockStringSupplier(AutoLockStringHelperImpl helper, int index) {
        this.index = index;
        this.helper = helper;
    }

    @Override
    public Object invoke() {
        switch (this.index) {
            case 0:
                return AutoLockStringHelperImpl.readTimeOutValues(this.helper);
            default:
                return AutoLockStringHelperImpl.resolveLazyValue(this.helper);
        }
    }
}
