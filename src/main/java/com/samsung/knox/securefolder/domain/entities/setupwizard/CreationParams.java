/*
 * Carries the wizard's initiator code, injected under the name "initiator", read through
 * getInitiator and included in toString.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

import javax.inject.Inject;
import javax.inject.Named;

public class CreationParams {
    private int initiator;

    @Inject
    public CreationParams(@Named("initiator") int initiator) {
        this.initiator = initiator;
    }

    public int getInitiator() {
        return initiator;
    }

    @Override
    public String toString() {
        return "CreationParams: initiator = " + initiator;
    }
}
