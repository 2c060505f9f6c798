package app.worker;

import com.samsung.knox.securefolder.rcpcomponents.move.worker.FileMoveHelperImpl;

import functions.Function0;

/**
 * Function host for {@link FileMoveHelperImpl} accessors.
 *
 * <p>Each invocation delegates to the static {@link FileMoveHelperImpl}
 * method chosen by {@code selector}, passing the held helper.</p>
 */
public final class FileMoveHelperSupplier implements Function0 {
    public final int selector;

    public final FileMoveHelperImpl helper;

    /**
     * Creates a supplier instance for a helper operation.
     *
     * @param helper   the helper passed to the selected method
     * @param selector selector value that chooses which helper operation is invoked
     */
    public FileMoveHelperSupplier(FileMoveHelperImpl helper, int selector) {
        this.selector = selector;
        this.helper = helper;
    }

    @Override // functions.Function0
    public final Object invoke() {
        // Any selector other than 0, 1 or 2, negative ones included, falls through to
        // computeOtherValue, so an out-of-range value never throws here.
        switch (this.selector) {
            case 0:
                // The held helper is passed on as is, and this class never checks it for null.
                return FileMoveHelperImpl.computeIntValue(this.helper);
            case 1:
                return FileMoveHelperImpl.computeOtherIntValue(this.helper);
            case 2:
                return FileMoveHelperImpl.computeValue(this.helper);
            default:
                return FileMoveHelperImpl.computeOtherValue(this.helper);
        }
    }
}
