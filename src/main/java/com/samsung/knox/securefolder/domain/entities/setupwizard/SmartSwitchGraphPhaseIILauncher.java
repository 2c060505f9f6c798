/*
 * Builds a flow where ROOT goes directly to RESTORE_DATA_PASSWORD, then START_FC, then FINISH,
 * skipping security settings altogether.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

/**
 * SmartSwitchGraphPhaseIILauncher
 * The flow if launcher started SS
 */
public class SmartSwitchGraphPhaseIILauncher extends CreationGraph {
    public static CreationGraph buildGraph(){
        return new SmartSwitchGraphPhaseIILauncher().build();
    }

    @Override
    CreationGraph build() {
        // getNextStage(4) returns -1 here because SECURITY_SETTING has no entry.
        nextStageMap.put(CreationGraphConstants.STATE.ROOT, CreationGraphConstants.STATE.RESTORE_DATA_PASSWORD);
        nextStageMap.put(CreationGraphConstants.STATE.RESTORE_DATA_PASSWORD, CreationGraphConstants.STATE.START_FC);
        nextStageMap.put(CreationGraphConstants.STATE.START_FC, CreationGraphConstants.STATE.FINISH);
        return this;
    }
}
