/*
 * No-argument supplier over a PolicyAgentImpl. Kind 0 resolves the agent's own user id, and any
 * other kind resolves whether it is the main user, each through the agent's lambda run on every
 * call.
 */
package app.policy;

import com.samsung.knox.securefolder.provisioning.policyagent.PolicyAgentImpl;

import ue.a_2;

public final class PolicyAgentSupplier implements a_2 {
    public final int kind;

    public final PolicyAgentImpl policyAgent;

    public PolicyAgentSupplier(PolicyAgentImpl policyAgent, int kind) {
        this.kind = kind;
        this.policyAgent = policyAgent;
    }

    @Override // ue.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Object myUserId = PolicyAgentImpl.resolveMyUserId$lambda$1(this.policyAgent);
                return myUserId;
            default:
                Object isMainUser = PolicyAgentImpl.resolveIsMainUser$lambda$0(this.policyAgent);
                return isMainUser;
        }
    }
}
