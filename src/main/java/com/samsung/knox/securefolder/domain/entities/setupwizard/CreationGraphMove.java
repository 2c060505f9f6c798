/*
 * Builds the flow that ends in START_MOVE: it shares the general graph's first four stages but
 * goes from SET_NAME to START_MOVE instead of to security settings and START_FC.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

public class CreationGraphMove extends CreationGraph{
    public static CreationGraph buildGraph(){
        return new CreationGraphMove().build();
    }

    @Override
    CreationGraph build() {
        nextStageMap.put(CreationGraphConstants.STATE.ROOT, CreationGraphConstants.STATE.WELCOME);
        nextStageMap.put(CreationGraphConstants.STATE.WELCOME, CreationGraphConstants.STATE.ON_BOARDING_PERM);
        nextStageMap.put(CreationGraphConstants.STATE.ON_BOARDING_PERM, CreationGraphConstants.STATE.SET_NAME);
        // SECURITY_SETTING has no entry here, so getNextStage(4) returns -1 on this graph.
        nextStageMap.put(CreationGraphConstants.STATE.SET_NAME, CreationGraphConstants.STATE.START_MOVE);
        nextStageMap.put(CreationGraphConstants.STATE.START_MOVE, CreationGraphConstants.STATE.FINISH);
        return this;
    }
}
