package app.daltatra;

import app.picker2.TargetDelegate;
import result.ErrorResult;
import result.ErrorUtil;

import android.os.Bundle;

import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Consumer host for SCSP SDK helper logic.
 *
 * <p>Each invocation applies the operation chosen by {@code selector} to the
 * held target and argument.</p>
 */
public final class EntryDispatcher implements Consumer {
    public final int selector;

    public final Object target;

    public final Object argument;

    /**
     * Creates a consumer instance for a helper operation.
     *
     * @param selector selector value that chooses which helper operation is invoked
     * @param target the object the operation works on
     * @param argument the extra value used by the operation
     */
    public EntryDispatcher(int selector, Object target, Object argument) {
        this.selector = selector;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Applies the selected operation to the consumed item.
     *
     * @param obj a map entry for the first two operations, a bundle key otherwise
     */
    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        // Selector 0 comes from PreferenceEntry.accept: obj is a writers entry, target is the
        // entry and argument the value. With selector 1, the entry's value maps the Throwable to
        // an ErrorResult. Every other selector treats obj as a bundle key.
        switch (this.selector) {
            case 0: {
                PreferenceEntry entry = (PreferenceEntry) this.target;
                Map.Entry writer = (Map.Entry) obj;
                ((BiConsumer) writer.getValue()).accept(entry, this.argument);
                break;
            }
            case 1: {
                TargetDelegate delegate = (TargetDelegate) this.target;
                Throwable error = (Throwable) this.argument;
                delegate.value = (ErrorResult) ((Function) ((Map.Entry) obj).getValue()).apply(error);
                break;
            }
            default: {
                Bundle bundle = (Bundle) this.target;
                TargetDelegate delegate = (TargetDelegate) this.argument;
                String className = (String) obj;
                Object value = bundle.get(className);
                // Instantiate the class whose bundle entry marks it as the network permission factory
                if (value instanceof String && "NetworkPermissionFactory".equals(value)) {
                    try {
                        // The key must be a fully qualified class name with an accessible
                        // no-argument constructor.
                        delegate.value = (Supplier) Class.forName(className).newInstance();
                    } catch (Throwable e) {
                        // Load or construction failures are printed and swallowed, which leaves
                        // delegate.value as it was.
                        e.printStackTrace();
                        ErrorUtil.fromThrowable(e);
                    }
                }
                break;
            }
        }
    }
}
