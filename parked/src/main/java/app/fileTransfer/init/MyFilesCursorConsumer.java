/*
 * Binds an x_2 holder, a MyFilesFileTransfer and a fixed id. On each one-argument invoke() it
 * casts the argument to Cursor and forwards all three to a static MyFilesFileTransfer method.
 */
package app.fileTransfer.init;

import android.database.Cursor;

import com.samsung.knox.securefolder.rcpcomponents.addfiles.viewmodel.MyFilesFileTransfer;

import ue.b_2;

import ve.x_2;

// Passes each cursor to the MyFilesFileTransfer handler selected by id.
public final class MyFilesCursorConsumer implements b_2 {

    public final int id;
    public final x_2 holder;
    public final MyFilesFileTransfer transfer;

    public MyFilesCursorConsumer(x_2 holder, MyFilesFileTransfer myFilesFileTransfer, int n) {
        this.id = n;
        this.holder = holder;
        this.transfer = myFilesFileTransfer;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.id) {
            default: {
                return MyFilesFileTransfer.processCursorRow(this.holder, this.transfer, (Cursor)object);
            }
            // Id 0 falls out of the switch to handleCursorRow, and any other id uses
            // processCursorRow.
            case 0: 
        }
        return MyFilesFileTransfer.handleCursorRow(this.holder, this.transfer, (Cursor)object);
    }
}
