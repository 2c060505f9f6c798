package com.samsung.knox.securefolder.domain.entities.setupwizard;

import java.util.HashMap;
import java.util.Map;

/**
 * CreationGraph
 * Simple graph to indicate the flow of setup wizard
 */
public abstract class CreationGraph {

    /**
     * Every graph starts at ROOT, so a freshly built graph begins its walk from the first mapped
     * step.
     */
    private int currentState = CreationGraphConstants.STATE.ROOT;

    final Map<Integer, Integer> nextStageMap = new HashMap<>();

    abstract CreationGraph build();

    /**
     * Get the next stage of the current stage
     * @return corresponding stage
     */
    public int getNextStage() {
        // Moves the graph forward. An unmapped state gives -1, which equals STATE.FINISH, and -1
        // is never a key, so later calls stay at -1.
        this.currentState = nextStageMap.getOrDefault(currentState, -1);
        return currentState;
    }

    /**
     * Get the next stage of the selected stage
     * @param stage stage
     * @return Corresponding stage
     */
    public int getNextStage(int stage){
        // Only looks up the given stage and leaves the current state unchanged.
        if (!nextStageMap.containsKey(stage)) {
            return -1;
        }
        return nextStageMap.get(stage);
    }
}
