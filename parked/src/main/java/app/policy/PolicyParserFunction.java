/*
 * Callback over a PolicyParserImpl whose kind picks the parser lambda run on the argument. Kind 0
 * updates the policy from an InputStream, kind 1 stores a secure folder id, and any other kind
 * parses a ByteArrayInputStream.
 */
package app.policy;

import com.samsung.knox.securefolder.provisioning.policyagent.PolicyParserImpl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import ue.b_2;

public final class PolicyParserFunction implements b_2 {
    public final int kind;

    public final PolicyParserImpl parser;

    public PolicyParserFunction(PolicyParserImpl parser, int kind) {
        this.kind = kind;
        this.parser = parser;
    }

    @Override // ue.b_2
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Object updateResult = PolicyParserImpl.updatePolicyFromStream$lambda$4(this.parser, (InputStream) obj);
                return updateResult;
            case 1:
                // The Integer is unboxed, so a null argument throws NullPointerException.
                Object storeResult = PolicyParserImpl.storeSecureFolderId$lambda$9(this.parser, ((Integer) obj).intValue());
                return storeResult;
            default:
                Object parseResult = PolicyParserImpl.parsePolicyStream$lambda$2$lambda$1(this.parser, (ByteArrayInputStream) obj);
                return parseResult;
        }
    }
}
