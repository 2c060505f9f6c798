/*
 * Pairs an SaLoggingHelperImpl with an integer code. invoke() uses the code to pick one of three
 * static accessors (main user id, default apps or country ISO code) and returns what that accessor
 * gives for the stored instance.
 */
package launcher.logging;

import com.samsung.knox.securefolder.launcher.viewmodel.SaLoggingHelperImpl;

import ue.a_2;

public final class LoggingHelperInvoker implements a_2 {
    // Selects which SaLoggingHelperImpl accessor invoke() calls
    public final int kind;
    public final SaLoggingHelperImpl target;

    public LoggingHelperInvoker(SaLoggingHelperImpl saLoggingHelperImpl, int i) {
        this.kind = i;
        this.target = saLoggingHelperImpl;
    }

    @Override
    public final Object invoke() {
        int i = this.kind;
        SaLoggingHelperImpl saLoggingHelperImpl = this.target;
        switch (i) {
            case 0:
                return SaLoggingHelperImpl.mainUserIdOf(saLoggingHelperImpl);
            case 1:
                return SaLoggingHelperImpl.defaultAppsOf(saLoggingHelperImpl);
            // Every code other than 0 and 1 comes here, so an unknown code yields
            // countryISOCodeOf.
            default:
                return SaLoggingHelperImpl.countryISOCodeOf(saLoggingHelperImpl);
        }
    }
}
