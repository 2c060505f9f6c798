/*
 * Builds the shortest flow, where the name stage is the only step between ROOT and FINISH;
 * getNextStage() on a fresh graph gives 3, then -1.
 */
package com.samsung.knox.securefolder.domain.entities.setupwizard;

public class CreationGraphSS extends CreationGraph{
    public static CreationGraph buildGraph(){
        return new CreationGraphSS().build();
    }


    @Override
    CreationGraph build() {
        nextStageMap.put(CreationGraphConstants.STATE.ROOT, CreationGraphConstants.STATE.SET_NAME);
        nextStageMap.put(CreationGraphConstants.STATE.SET_NAME, CreationGraphConstants.STATE.FINISH);
        return this;
    }
}
