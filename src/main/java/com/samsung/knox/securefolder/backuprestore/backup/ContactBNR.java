/*
 * contactBackup walks every contact's lookup key and appends each contact's vCard stream to one
 * file. getContactSettingsFile writes each Settings row as one tab-separated line in
 * SETTINGS_COLUMNS order. On restore, findRestored picks the first existing file from a fixed
 * folder list. contactRestore reads the vCards line by line, collects one card's inserts and
 * applies them as a batch at END. startContactSettingsRestore splits the lines back in the same
 * column order. Writer and reader share SETTINGS_COLUMNS as their file format.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.common.BackupAndRestoreConstant;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Backs up this user's contacts as one file of vCards and the contacts' account settings
 * (ContactsContract.Settings) as meta_data.txt, and restores both: each vCard's name, phone
 * numbers and e-mail addresses become a new contact.
 */
public class ContactBNR {

    private static final String TAG = "ContactBNR";
    /**
     * The order and count of these columns define the settings file. Reading relies on both: lines
     * with another field count are skipped, and positions map straight to columns.
     */
    private static final String[] SETTINGS_COLUMNS = {ContactsContract.Settings.ACCOUNT_NAME,
            ContactsContract.Settings.ACCOUNT_TYPE, ContactsContract.Settings.UNGROUPED_VISIBLE,
            ContactsContract.Settings.SHOULD_SYNC};

    private final Context mContext;

    public ContactBNR(Context context) {
        mContext = context;
    }

    /** The path of the vCard file written into folder, or null when it can't be written. */
    public String contactBackup(String folder) {
        // The result of mkdirs is not checked. An unusable folder shows up as an exception from
        // FileOutputStream, and the method returns null.
        new File(folder).mkdirs();
        File file = new File(folder, BackupAndRestoreConstant.BackupVCFFileName);
        // A null cursor is a legal try-with-resources resource and is not closed. The loop then
        // writes nothing and an empty file's path is returned.
        try (Cursor cursor = mContext.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
                new String[]{ContactsContract.Contacts.LOOKUP_KEY}, null, null, null);
             OutputStream out = new FileOutputStream(file)) {
            while (cursor != null && cursor.moveToNext()) {
                Uri vcard = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, cursor.getString(0));
                // Each card is copied in 8192-byte chunks. A null descriptor raises
                // NullPointerException, which is caught below and turns the whole backup into
                // null.
                try (AssetFileDescriptor fd = mContext.getContentResolver().openAssetFileDescriptor(vcard, "r");
                     InputStream in = fd.createInputStream()) {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                }
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            KnoxLog.e(TAG, "contactBackup: " + e);
            return null;
        }
    }

    /** Writes the account settings rows into folder/meta_data.txt; its path, or "" on failure. */
    public String getContactSettingsFile(String folder) {
        new File(folder).mkdirs();
        File file = new File(folder, BNRUtils.CONTACTS_SETTINGS_FILE);
        try (Cursor cursor = mContext.getContentResolver().query(ContactsContract.Settings.CONTENT_URI,
                SETTINGS_COLUMNS, null, null, null);
             PrintWriter out = new PrintWriter(file)) {
            while (cursor != null && cursor.moveToNext()) {
                StringBuilder line = new StringBuilder();
                for (int i = 0; i < SETTINGS_COLUMNS.length; i++) {
                    // The fields are joined with tabs, and a null column is appended as the text
                    // "null". For example, a row (acct, type, null, 1) becomes
                    // "acct\ttype\tnull\t1".
                    line.append(i == 0 ? "" : "\t").append(cursor.getString(i));
                }
                out.println(line);
            }
            return file.getPath();
        } catch (IOException | RuntimeException e) {
            KnoxLog.e(TAG, "getContactSettingsFile: " + e);
            // Failure is signalled with "" here, unlike contactBackup, which returns null.
            return "";
        }
    }

    /** Adds the contacts of the restored vCard file; false when there is none or it fails. */
    public boolean contactRestore() {
        File file = findRestored(BackupAndRestoreConstant.BackupVCFFileName);
        if (file == null) {
            return false;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            ArrayList<ContentProviderOperation> ops = new ArrayList<>();
            String line;
            while ((line = in.readLine()) != null) {
                int colon = line.indexOf(':');
                // The part before the first colon is the property name, uppercased; the rest is
                // the value. "END:VCARD" gives name "END", and a line without a colon is all name
                // with an empty value.
                String name = colon < 0 ? line : line.substring(0, colon).toUpperCase();
                String value = colon < 0 ? "" : line.substring(colon + 1);
                // A quoted-printable value ending in "=" continues on the next line. The "=" is
                // dropped and that line appended, repeatedly, before decoding.
                if (name.contains("ENCODING=QUOTED-PRINTABLE")) {
                    while (value.endsWith("=") && (line = in.readLine()) != null) {
                        value = value.substring(0, value.length() - 1) + line;
                    }
                    value = decodeQuotedPrintable(value);
                }
                // Parameters after ";" are cut off, so "TEL;TYPE=CELL" is matched as "TEL". This
                // happens after the encoding check, which needs the parameters.
                int semicolon = name.indexOf(';');
                if (semicolon >= 0) {
                    name = name.substring(0, semicolon);
                }
                if (name.equals("BEGIN")) {
                    // Each BEGIN starts a new raw contact with null account type and name. The
                    // data rows after it refer back to this insert.
                    ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                            .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
                } else if (name.equals("FN")) {
                    addData(ops, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                            ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, value);
                } else if (name.startsWith("TEL")) {
                    addData(ops, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                            ContactsContract.CommonDataKinds.Phone.NUMBER, value);
                } else if (name.startsWith("EMAIL")) {
                    addData(ops, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                            ContactsContract.CommonDataKinds.Email.ADDRESS, value);
                } else if (name.equals("END")) {
                    // Each card is applied as its own batch and ops is then cleared.
                    // Back-reference indexes in addData therefore count from the card's own raw
                    // contact insert at index 0.
                    mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
                    ops.clear();
                }
            }
            // The result is true even when the file held no card. Only an exception gives false.
            return true;
        } catch (Exception e) {
            KnoxLog.e(TAG, "contactRestore: " + e);
            return false;
        }
    }

    /** Puts the restored account settings rows back. */
    public boolean startContactSettingsRestore() {
        File file = findRestored(BNRUtils.CONTACTS_SETTINGS_FILE);
        if (file == null) {
            return false;
        }
        try (BufferedReader in = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = in.readLine()) != null) {
                // The limit -1 keeps trailing empty fields, so "a\tb\tc\t" still splits into four
                // fields.
                String[] fields = line.split("\t", -1);
                if (fields.length != SETTINGS_COLUMNS.length) {
                    continue;
                }
                ContentValues values = new ContentValues();
                for (int i = 0; i < fields.length; i++) {
                    // The text "null" turns back into a null column, which mirrors how the writer
                    // printed nulls.
                    values.put(SETTINGS_COLUMNS[i], "null".equals(fields[i]) ? null : fields[i]);
                }
                // One insert per line. Existing settings rows are not checked first.
                mContext.getContentResolver().insert(ContactsContract.Settings.CONTENT_URI, values);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            KnoxLog.e(TAG, "startContactSettingsRestore: " + e);
            return false;
        }
    }

    private static void addData(ArrayList<ContentProviderOperation> ops, String mimeType, String column, String value) {
        // The back reference is ops.size() - 1 - countData(ops). With ops [raw, name], that is 2 -
        // 1 - 1 = 0, the raw contact insert. A raw contact insert must already be in ops.
        ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, ops.size() - 1 - countData(ops))
                .withValue(ContactsContract.Data.MIMETYPE, mimeType)
                .withValue(column, value).build());
    }

    /** The text of a quoted-printable value, read as UTF-8. */
    private static String decodeQuotedPrintable(String value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // An "=" with two hex digits after it becomes one byte: "=41" gives 4 * 16 + 1 = 65.
            // An "=" too close to the end, or followed by non-hex characters, is kept as text.
            int high = c == '=' && i + 2 < value.length() ? Character.digit(value.charAt(i + 1), 16) : -1;
            int low = high >= 0 ? Character.digit(value.charAt(i + 2), 16) : -1;
            if (low >= 0) {
                bytes.write(high * 16 + low);
                i += 2;
            } else {
                byte[] raw = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
                bytes.write(raw, 0, raw.length);
            }
        }
        // All bytes are decoded together, so a multi-byte UTF-8 character written as several
        // escapes becomes one character again.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Data rows since the last raw contact insert, so the back reference points at that insert. */
    private static int countData(ArrayList<ContentProviderOperation> ops) {
        int count = 0;
        // This counts backwards from the end of ops until it reaches a RawContacts insert, whose
        // URI marks the start of the current card.
        for (int i = ops.size() - 1; i >= 0 && !ops.get(i).getUri().equals(ContactsContract.RawContacts.CONTENT_URI); i--) {
            count++;
        }
        return count;
    }

    /** The restored file: downloaded from the cloud, or moved in by a transfer. */
    private static File findRestored(String name) {
        // The folders are searched in this order and the first existing file wins. The two cloud
        // cache folders come first, then the CONTACTS subfolder of the transfer folder, then the
        // transfer folder itself.
        String[] folders = {BNRUtils.CLOUD_CACHE_PATH_INTERNAL, BNRUtils.CLOUD_CACHE_PATH,
                BNRUtils.BackupOtherDir_ss + "CONTACTS/", BNRUtils.BackupOtherDir_ss};
        for (String folder : folders) {
            File file = new File(folder, name);
            if (file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
