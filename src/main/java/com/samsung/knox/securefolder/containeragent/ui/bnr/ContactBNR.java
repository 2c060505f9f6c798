/*
 * Backs up the contacts linked to the account named "vnd.sec.contact.phone" as one vCard file.
 * Backup queries the contacts provider for each such contact's lookup key. For each row it calls
 * get, which reads that contact's vCard from the as_vcard URI and appends the bytes to
 * contactbackup.vcf. Backup owns the cursor and the output stream and closes them on both the
 * success and the exception path. Failures call BNRWizardService.setBackupFailed so the wizard
 * sees the error.
 */
package com.samsung.knox.securefolder.containeragent.ui.bnr;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.util.SemLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ContactBNR extends BNRObject {
    static final String TAG = "ContactBNR ";

    public ContactBNR(Context _context) {
        super(_context);
    }

    @Override
    public boolean Backup() {
        Cursor contactCur = null;
        FileOutputStream fileOutputStream = null;
        Log.d(TAG, "BackupVcard() start");
        // Without a context there is no content resolver to query, so the backup fails at once
        // without being marked failed.
        if (this.m_Context == null) {
            Log.d(TAG, "BackupVcard() _context == null");
            return false;
        }
        File backupFldr = null;
        // The target directory is chosen only for a Secure Folder backup; otherwise backupFldr
        // stays null and the directory-creation block below is skipped.
        if (BNRWizardService.isSecureFolderBackup) {
            backupFldr = new File(BackupAndRestoreConstant.BackupGenericOtherDir);
        }
        // True only when a directory was chosen and does not exist yet; the mkdirs result is
        // logged, not checked.
        if (!(backupFldr == null || backupFldr.exists())) {
            SemLog.d(TAG, backupFldr + " donesn't exist");
            SemLog.d(TAG, "File path for BackupGenericOtherDir = " + backupFldr);
            SemLog.d(TAG, "Result of mkdirs = " + backupFldr.mkdirs());
            Log.i(TAG, "Directory is successfully made");
        }
        try {
            // Only the lookup column is fetched; the selection subquery keeps contacts whose
            // link_accounts matches the id of the account named "vnd.sec.contact.phone".
            Cursor contactCur2 = this.m_Context.getContentResolver().query(Uri.parse("content://com.android.contacts/contacts"), new String[]{"lookup"}, "link_accounts=(select _id from accounts where account_name=\"vnd.sec.contact.phone\")", null, null);
            contactCur = contactCur2;
            // An empty or null result is not an error: the cursor is closed and the method still
            // returns true with no vCard file written.
            if (contactCur2 == null || contactCur2.getCount() <= 0) {
                if (contactCur2 != null) {
                    contactCur2.close();
                    contactCur2 = null;
                }
                Log.d(TAG, "BackupVcard() No Contacts in Your Phone");
            } else {
                contactCur2.moveToFirst();
                if (BNRWizardService.isSecureFolderBackup) {
                    // append=false truncates any earlier contactbackup.vcf, so a repeated backup
                    // replaces the file instead of growing it.
                    fileOutputStream = new FileOutputStream(BackupAndRestoreConstant.BackupGenericOtherDir + "contactbackup.vcf", false);
                }
                // The cursor is already on the first row, and moveToNext after each get visits
                // every row exactly once. The vCards are written back to back into one file.
                for (int i = 0; i < contactCur2.getCount(); i++) {
                    get(contactCur2, fileOutputStream, this.m_Context);
                    contactCur2.moveToNext();
                }
                contactCur2.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
                fileOutputStream = null;
            }
            Log.d(TAG, "BackupVcard() end");
            return true;
        } catch (Exception e) {
            if (contactCur != null) {
                contactCur.close();
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e1) {
                    Log.e(TAG, "BackupVcard() - mFileOutputStream.close()" + e1.getMessage());
                }
            }
            BNRWizardService.setBackupFailed();
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Reads the lookup key at the cursor's current row, opens that contact's vCard read-only and
     * writes it to the shared output stream. An IOException is logged and marked as a backup
     * failure but swallowed, so Backup continues with the next contact. Any other Throwable is
     * rethrown after closing, so Backup's catch handles it.
     */
    private void get(Cursor contactCur, FileOutputStream fileOutputStream, Context _context) throws Exception {
        String lookupKey = contactCur.getString(contactCur.getColumnIndex("lookup"));
        AssetFileDescriptor fd = null;
        FileInputStream fis = null;
        try {
            fd = _context.getContentResolver().openAssetFileDescriptor(Uri.withAppendedPath(Uri.parse("content://com.android.contacts/contacts/as_vcard"), lookupKey), "r");
            fis = fd.createInputStream();
            // The buffer is sized from the descriptor's declared length, cast to int, and filled
            // by one read call.
            byte[] buf = new byte[((int) fd.getDeclaredLength())];
            fis.read(buf);
            fileOutputStream.write(new String(buf).getBytes());
            if (fis != null) {
                fis.close();
            }
            if (fd != null) {
                fd.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            BNRWizardService.setBackupFailed();
            if (fis != null) {
                fis.close();
            }
            if (fd != null) {
                fd.close();
            }
        } catch (Throwable th) {
            if (fis != null) {
                fis.close();
            }
            if (fd != null) {
                fd.close();
            }
            throw th;
        }
    }
}
