package app.picker;

import ge.o_2;

import th.h_2;

/**
 * A collector that ignores every emitted value.
 */
public final class NoOpCollector implements h_2 {
    public static final NoOpCollector INSTANCE = new NoOpCollector();

    /**
     * Drops the value and returns o_2.a at once, never suspending.
     */
    @Override
    public final Object emit(Object value, ke.c_2 $completion) {
        return o_2.a;
    }
}
