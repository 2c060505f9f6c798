/*
 * Picks which setup-wizard creation graph to build from the initiator code in the injected
 * CreationParams, then hands that graph to a callback supplied by the caller. The constructor
 * rejects out-of-range initiators with IllegalArgumentException, so a bad code fails when the use
 * case is created, before any graph is requested. buildCreationGraph maps the initiator to one
 * static buildGraph factory and calls onGraphBuilt on the calling thread before it returns.
 */
package com.samsung.knox.securefolder.domain.interactors.setupwizard;

import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationGraph;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationGraphGeneral;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationGraphGeneralPhaseIILauncher;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationGraphGeneralPhaseIISettings;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationGraphMove;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationGraphSS;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationGraphSSPhaseIILauncher;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationGraphSSPhaseIISettings;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationParams;
import com.samsung.knox.securefolder.domain.entities.setupwizard.SmartSwitchGraphLauncher;
import com.samsung.knox.securefolder.domain.entities.setupwizard.SmartSwitchGraphPhaseIILauncher;
import com.samsung.knox.securefolder.domain.interactors.BaseUseCase;

import javax.inject.Inject;

public class SecureFolderCreationUseCase extends BaseUseCase<CreationGraph> {

    /**
     * Holds the callback from the latest buildCreationGraph call; each call overwrites it.
     */
    private BuildCreationGraphCallback mCallback;
    private CreationParams mParams;
    private ILogger mLogger;

    @Inject
    public SecureFolderCreationUseCase(CreationParams params, ILogger logger){
        mParams = params;
        // If validation throws, the exception leaves the constructor, so no instance with an
        // unsupported initiator is ever returned.
        validateCreationParams(params);
        mLogger = logger;
    }

    // Supported initiators lie in the range -11..-1
    private void validateCreationParams(CreationParams params) {
        // Both bounds are inclusive: -11 and -1 pass, while -12 and 0 throw. A null params fails
        // earlier, with a NullPointerException from getInitiator.
        if(params.getInitiator() < -11 || params.getInitiator() > -1){
            throw new IllegalArgumentException("Value of 'params' argument passed, [" + params.toString() + "], is not supported");
        }
    }

    /**
     * Calls the callback at most once per call, passing the graph for the stored initiator. Only
     * -10 through -1 have cases below; any other value reaches no case, so no graph is built and
     * the callback is not invoked.
     */
    public void buildCreationGraph(BuildCreationGraphCallback callback){
        mCallback = callback;
        switch (mParams.getInitiator()){
            // Initiators -5 and -4 share the same CreationGraphGeneral graph.
            case -5:
            case -4:
                mCallback.onGraphBuilt(CreationGraphGeneral.buildGraph());
                break;
            case -3:
                mCallback.onGraphBuilt(CreationGraphGeneralPhaseIISettings.buildGraph());
                break;
            case -2:
                mCallback.onGraphBuilt(CreationGraphGeneralPhaseIILauncher.buildGraph());
                break;
            case -1:
                mCallback.onGraphBuilt(CreationGraphMove.buildGraph());
                break;
            case -6:
                mCallback.onGraphBuilt(CreationGraphSS.buildGraph());
                break;
            // -8 selects the settings variant and -7 the launcher variant, the same pairing as -3
            // and -2 above.
            case -8:
                mCallback.onGraphBuilt(CreationGraphSSPhaseIISettings.buildGraph());
                break;
            case -7:
                mCallback.onGraphBuilt(CreationGraphSSPhaseIILauncher.buildGraph());
                break;
            case -9:
                mCallback.onGraphBuilt(SmartSwitchGraphLauncher.buildGraph());
                break;
            case -10:
                mCallback.onGraphBuilt(SmartSwitchGraphPhaseIILauncher.buildGraph());
                break;
        }
    }

    /**
     * Receives the built graph on the thread that called buildCreationGraph.
     */
    public interface BuildCreationGraphCallback {

        void onGraphBuilt(CreationGraph graph);
    }

}
