/*
 * Holds the container creation parameters as one lazily built process-wide instance, seeded from
 * the static ContainerCreationInfo. It exposes the password quality those parameters require. It
 * finishes a creation by telling KnoxContainerManager whether it succeeded or was cancelled. After
 * setContainerCreationResult or resetCreationInfo, both the instance and the shared
 * ContainerCreationInfo fields are cleared. The next getInstance then builds a fresh helper from
 * the now-empty info.
 */
package com.samsung.knox.securefolder.helper;

import android.app.admin.DevicePolicyManager;

import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.knox.container.KnoxConfigurationType;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParser;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;

public class ContainerCreationHelper {
    private static ContainerCreationHelper instance = null;
    private ContainerCreationParams containerCreationParams = null;
    private KnoxConfigurationType knoxConfigurationtype = null;
    private PolicyParser mPolicyParser = null;


    /**
     * Copies the params from ContainerCreationInfo and caches their configuration type; both stay
     * null if no params were stored yet.
     */
    private ContainerCreationHelper() {
        containerCreationParams = ContainerCreationInfo.getContainerCreationParams();
        if (containerCreationParams != null)
            knoxConfigurationtype = containerCreationParams.getConfigurationType();
    }

    public static ContainerCreationHelper getInstance() {
        if (instance == null) {
            instance = new ContainerCreationHelper();
        }
        return instance;
    }

    /**
     * A null argument clears the params but leaves the previously cached configuration type in
     * place.
     */
    public void setContainerCreationParam(ContainerCreationParams containerCreationParams) {
        this.containerCreationParams = containerCreationParams;
        if (containerCreationParams != null) {
            knoxConfigurationtype = this.containerCreationParams.getConfigurationType();
        }
    }

    public boolean isContainerCreationInitialized() {
        return containerCreationParams != null;
    }

    /**
     * Falls back to numeric password quality when no configuration type is cached.
     */
    public int getPasswordQuality() {
        if (knoxConfigurationtype != null) {
            return knoxConfigurationtype.getPasswordQuality();
        }
        return DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
    }


    /**
     * reset container creation info.
     */
    public void resetCreationInfo() {
        // Dropping the static instance makes the next getInstance call construct a new helper
        // instead of returning this one.
        instance = null;
        containerCreationParams = null;
        knoxConfigurationtype = null;
        mPolicyParser = null;
        ContainerCreationInfo.setName(null);
        ContainerCreationInfo.setPassword(null);
        ContainerCreationInfo.setPasswordType(0);
        ContainerCreationInfo.setBackupPin(null);
        ContainerCreationInfo.setContainerCreationParams(null);
        ContainerCreationInfo.setSimplePassword(false);
    }

    /**
     * When the params are null, neither Knox call is made, but the creation info is still reset in
     * both branches.
     */
    public void setContainerCreationResult(boolean allocated) {
        if (allocated) {
            if (containerCreationParams != null) {
                KnoxContainerManager.createContainerMarkSuccess(containerCreationParams);
            }
        } else if (containerCreationParams != null) {
            KnoxContainerManager.cancelCreateContainer(containerCreationParams);
            KnoxLog.i("cancel Creation");
        }
        resetCreationInfo();
    }

    public void setPolicyParser(PolicyParser mPolicyParser) {
        this.mPolicyParser = mPolicyParser;
    }

    public PolicyParser getPolicyParser() {
        return this.mPolicyParser;
    }
}
