/*
 * No-argument supplier over a PolicyParserImpl. Kind 0 looks up the main user id, and any other
 * kind returns the parser's subparser delegate lambda result, run anew on each call.
 */
package app.policy;

import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParserImpl;

import ue.a_2;

public final class PolicyParserSupplier implements a_2 {
    public final int kind;

    public final PolicyParserImpl parser;

    public PolicyParserSupplier(PolicyParserImpl parser, int kind) {
        this.kind = kind;
        this.parser = parser;
    }

    @Override // ue.a_2
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Object mainUserId = PolicyParserImpl.lookupMainUserId$lambda$9(this.parser);
                return mainUserId;
            default:
                Object subparser = PolicyParserImpl.subparser_delegate$lambda$5(this.parser);
                return subparser;
        }
    }
}
