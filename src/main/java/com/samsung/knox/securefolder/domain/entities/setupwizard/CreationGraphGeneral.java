/*
 * Builds the fullest creation flow: ROOT, WELCOME, ON_BOARDING_PERM, SET_NAME, SECURITY_SETTING,
 * then START_FC before FINISH.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

public class CreationGraphGeneral extends CreationGraph {
    public static CreationGraph buildGraph(){
        return new CreationGraphGeneral().build();
    }

    /**
     * Walking a fresh graph with getNextStage() yields 1, 10, 3, 4, 6, then -1, and it stays at -1
     * after that because -1 has no entry.
     */
    @Override
    CreationGraph build() {
        nextStageMap.put(CreationGraphConstants.STATE.ROOT, CreationGraphConstants.STATE.WELCOME);
        nextStageMap.put(CreationGraphConstants.STATE.WELCOME, CreationGraphConstants.STATE.ON_BOARDING_PERM);
        nextStageMap.put(CreationGraphConstants.STATE.ON_BOARDING_PERM, CreationGraphConstants.STATE.SET_NAME);
        nextStageMap.put(CreationGraphConstants.STATE.SET_NAME, CreationGraphConstants.STATE.SECURITY_SETTING);
        nextStageMap.put(CreationGraphConstants.STATE.SECURITY_SETTING, CreationGraphConstants.STATE.START_FC);
        nextStageMap.put(CreationGraphConstants.STATE.START_FC, CreationGraphConstants.STATE.FINISH);
        return this;
    }
}
