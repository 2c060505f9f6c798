package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.provisioningtasks;

/**
 * What a ProvisioningController reports while it creates the private profile.
 */
public interface ProvisioningControllerCallback {
    void cleanUpCompleted();

    /** The profile is created; the caller finishes it. */
    void provisioningTasksCompleted();

    /** A step failed: its title and message (resource ids, 0 for none), and whether only a reset can recover. */
    void error(int titleId, int messageId, boolean factoryResetRequired);

    void progressUpdate(int progressMessageId);

    void preFinalizationCompleted();
}
