/*
 * Callback that receives a work spec and the constraint state reported for it.
 */
package net.sydalia;

import app.work.store.p_2;

public interface ConstraintListener {
    void onConstraintChanged(p_2 workSpec, ConstraintState constraintState);
}
