/*
 * Builds a six-transition flow through welcome, onboarding permissions, security settings,
 * RESTORE_DATA_PASSWORD and START_FC, with no SET_NAME stage.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

public class CreationGraphSSPhaseIILauncher extends CreationGraph{
    public static CreationGraph buildGraph(){
        return new CreationGraphSSPhaseIILauncher().build();
    }

    @Override
    CreationGraph build() {
        nextStageMap.put(CreationGraphConstants.STATE.ROOT, CreationGraphConstants.STATE.WELCOME);
        nextStageMap.put(CreationGraphConstants.STATE.WELCOME, CreationGraphConstants.STATE.ON_BOARDING_PERM);
        nextStageMap.put(CreationGraphConstants.STATE.ON_BOARDING_PERM, CreationGraphConstants.STATE.SECURITY_SETTING);
        // RESTORE_DATA_PASSWORD sits between security settings and START_FC, so a fresh graph
        // walks 1, 10, 4, 9, 6, then -1.
        nextStageMap.put(CreationGraphConstants.STATE.SECURITY_SETTING, CreationGraphConstants.STATE.RESTORE_DATA_PASSWORD);
        nextStageMap.put(CreationGraphConstants.STATE.RESTORE_DATA_PASSWORD, CreationGraphConstants.STATE.START_FC);
        nextStageMap.put(CreationGraphConstants.STATE.START_FC, CreationGraphConstants.STATE.FINISH);
        return this;
    }
}
