/*
 * Adapts a two-argument function to BiConsumer so it can be passed to Map.forEach; kind chooses
 * which concrete function type the target is cast to.
 */
package app.floating;

import java.util.function.BiConsumer;

import app.functions.BinaryFunction;
import settingsui.MultiOperationFunction;

public final class FloatingPairConsumer implements BiConsumer {
    public final int kind;
    public final BinaryFunction target;

    public FloatingPairConsumer(BinaryFunction function, int kind) {
        this.kind = kind;
        this.target = function;
    }

    @Override
    public final void accept(Object key, Object value) {
        int kind = this.kind;
        BinaryFunction function = this.target;
        // Kind 0 expects a FloatingRectCollector and every other kind expects a
        // MultiOperationFunction. A mismatched target throws ClassCastException, and the
        // function's return value is discarded.
        switch (kind) {
            case 0:
                ((FloatingRectCollector) function).invoke(key, value);
                return;
            default:
                ((MultiOperationFunction) function).invoke(key, value);
                return;
        }
    }
}
