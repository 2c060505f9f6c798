/*
 * Holds an AppConverterImpl and a fixed id, and on each invoke() returns the result of one of four
 * static methods called with that converter.
 */
package app.launcher.suppliers;

import com.samsung.knox.securefolder.launcher.util.AppConverterImpl;

import ue.a_2;

// Produces the converter value selected by id; ids 0 and 1 yield ints.
public final class AppConverterSupplier implements a_2 {

    public final AppConverterImpl converter;
    public final int id;

    public AppConverterSupplier(AppConverterImpl appConverterImpl, int n) {
        this.id = n;
        this.converter = appConverterImpl;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            default: {
                return AppConverterImpl.createLazyValue(this.converter);
            }
            case 2: {
                return AppConverterImpl.loadLazyValue(this.converter);
            }
            case 1: {
                return AppConverterImpl.resolveLazyValue(this.converter);
            }
            // Id 0 leaves the switch for computeLazyValue below; 1 uses resolveLazyValue, 2 uses
            // loadLazyValue, and any other id uses createLazyValue.
            case 0: 
        }
        return AppConverterImpl.computeLazyValue(this.converter);
    }
}
