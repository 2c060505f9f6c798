/*
 * Predicate whose kind picks the test. Kind 0 passes a stored StringCursorReader and the argument
 * to a PolicyApplierImpl lambda. Other kinds take a Map.Entry keyed by a Class and report whether
 * the stored object is an instance of that class.
 */
package app.policy;

import reader.StringCursorReader;

import com.samsung.knox.securefolder.provisioning.policyagent.PolicyApplierImpl;

import java.util.Map;
import java.util.function.Predicate;

public final class PolicyApplierPredicate implements Predicate {
    public final int kind;

    public final Object obj;

    public PolicyApplierPredicate(int kind, Object obj) {
        this.kind = kind;
        this.obj = obj;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        boolean isInstance;
        switch (this.kind) {
            case 0:
                boolean result = PolicyApplierImpl.testPredicate$lambda$1$lambda$0((StringCursorReader) this.obj, obj);
                return result;
            case 1:
                isInstance = ((Class) ((Map.Entry) obj).getKey()).isInstance(this.obj);
                break;
            default:
                // This branch first casts the stored object to Throwable, so a non-Throwable fails
                // here. For example, key IOException.class with a stored FileNotFoundException
                // gives true.
                Throwable throwable = (Throwable) this.obj;
                isInstance = ((Class) ((Map.Entry) obj).getKey()).isInstance(throwable);
                break;
        }
        return isInstance;
    }
}
