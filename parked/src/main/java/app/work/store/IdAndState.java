/*
 * Mutable pair of an id and a k0_2 state with value equality: ids are compared through k_2.a and
 * states by reference.
 */
package app.work.store;

import ve.k_2;

import z3.k0_2;

public final class IdAndState {
    public String id;
    public k0_2 state;

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IdAndState)) {
            return false;
        }
        final IdAndState idAndState = (IdAndState)o;
        if (!k_2.a(id, idAndState.id)) {
            return false;
        }
        if (state != idAndState.state) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Both fields are dereferenced, so both must be set before hashing. An id hash of 10 and a
        // state hash of 3 give 3 + 310 = 313.
        return state.hashCode() + id.hashCode() * 31;
    }

    @Override
    public final String toString() {
        return "IdAndState(id=" + id + ", state=" + state + ")";
    }
}
