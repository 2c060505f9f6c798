package app.worker;

import com.samsung.knox.securefolder.rcpcomponents.constant.FileOperationResult;
import com.samsung.knox.securefolder.rcpcomponents.move.worker.FileOperationWorker;

import functions.Consumer2;
import operation.FileOperationRequest;

/**
 * Function host for {@link FileOperationWorker} callbacks.
 *
 * <p>Each invocation delegates to the static {@link FileOperationWorker}
 * method chosen by {@code selector}, passing the held worker and the argument.</p>
 */
public final class FileOperationCallback implements Consumer2 {
    public final int selector;

    public final FileOperationWorker worker;

    /** Creates a callback bound to a worker.
     *
     * @param worker   the worker passed to the selected method
     * @param selector selector value that chooses which callback is invoked
     */
    public FileOperationCallback(FileOperationWorker worker, int selector) {
        this.selector = selector;
        this.worker = worker;
    }

    @Override // functions.Consumer2
    public final Object invoke(Object obj) {
        // The argument type depends on the selector: FileOperationRequest for 0,
        // FileOperationResult for 1, and Boolean for every other value. A mismatched argument
        // throws ClassCastException.
        switch (this.selector) {
            case 0:
                return FileOperationWorker.onRequest(this.worker, (FileOperationRequest) obj);
            case 1:
                return FileOperationWorker.onResult(this.worker, (FileOperationResult) obj);
            default:
                // A null argument passes the Boolean cast. Any unboxing happens inside
                // onFlagChanged.
                return FileOperationWorker.onFlagChanged(this.worker, (Boolean) obj);
        }
    }
}
