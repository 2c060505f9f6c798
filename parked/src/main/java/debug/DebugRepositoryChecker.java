/*
 * Wraps a DebugRepositoryFactory as a no-argument ue.a_2 callback. Its invoke returns a boxed
 * Boolean from one of two static DebugRepositoryFactory checks, and the classId given at
 * construction decides which check runs.
 */
package debug;

import com.samsung.knox.securefolder.common.debug.debugscreen.viewmodel.DebugRepositoryFactory;

public final class DebugRepositoryChecker implements ue.a_2 {
    public final int classId;
    public final DebugRepositoryFactory factory;

    public DebugRepositoryChecker(DebugRepositoryFactory factory, int i) {
        this.classId = i;
        this.factory = factory;
    }

    @Override // ue.a_2
    public final Object invoke() {
        boolean result;
        // Zero selects evaluateRepositoryCondition. Every other value, negative ones included,
        // falls through to the default check.
        switch (this.classId) {
            case 0:
                result = DebugRepositoryFactory.evaluateRepositoryCondition(this.factory);
                break;
            default:
                result = DebugRepositoryFactory.evaluateDefaultCondition(this.factory);
                break;
        }
        return Boolean.valueOf(result);
    }
}
