/*
 * Static helpers for backup and restore that turn local items into upload and set requests,
 * rebuild items from the server's list responses, and package files on disk. Packaging copies a
 * file into a "tmp/" folder, zips that folder, then encrypts the zip with AES-CBC keyed from a
 * SHA-256 of a passphrase. Restore reverses this: extractTargetFiles decrypts with the same key
 * derivation into a temporary zip, unzips it with every entry kept inside the target directory,
 * and deletes the zip. Encrypted output starts with a random IV block, so encryptStream and
 * decryptStream must agree on key derivation and on that layout. Other helpers stream contact
 * vCards to a file, convert bitmaps, and copy files in chunks through a framework wrapper.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SemSystemProperties;
import android.provider.ContactsContract;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import com.samsung.knox.securefolder.data.network.gsonmodel.Device;
import com.samsung.knox.securefolder.data.network.gsonmodel.ListItemResponse;
import com.samsung.knox.securefolder.data.network.gsonmodel.PolicyListRequest;
import com.samsung.knox.securefolder.data.network.gsonmodel.SetRequest;
import com.samsung.knox.securefolder.data.network.gsonmodel.UploadUrlRequest;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.AppItem;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.HashUtility;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.DocsCollector;
import com.samsung.knox.securefolder.domain.pojo.bnr.BackedupDevice;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class Utility {
    private static String TAG = "BNR::" + Utility.class.getSimpleName();

    /**
     * Status codes returned by copyFileItem, extractTargetFiles and the chunk copiers; the
     * no-space code is chosen whenever an IOException message contains "ENOSPC".
     */
    static final int SUCCESS = 0;
    public static final int ERROR_CODE_EXCEPTION = -1;
    public static final int ERROR_CODE_NO_FREE_SPACE = -4;
    public static final String BACKUP_PATH = "knoxbackupfile";

    /**
     * Appends the vCard of every remaining cursor row to fop, one after another, by opening the
     * contact's as_vcard URI built from its lookup key. A null cursor writes nothing. The cursor
     * must include the LOOKUP_KEY column, and fop is left open for the caller to close.
     */
    public static void cursorToFile(Cursor cursor, FileOutputStream fop, Context context) throws Exception {

        if (cursor == null) {
            return;
        }

        while (cursor.moveToNext()) {
            String lookUpKey = cursor.getString(cursor
                    .getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY));

            // vCard Uri of the contact
            Uri uri = Uri.withAppendedPath(
                    Uri.parse("content://com.android.contacts/contacts/as_vcard"),
                    lookUpKey);
            // Declared outside the try so the finally can close both for each contact even when a
            // read fails; a null descriptor from the resolver skips that contact.
            AssetFileDescriptor fd = null;
            FileInputStream fis = null;

            try {
                fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
                if (fd != null) {
                    byte[] readBuffer = new byte[16384];
                    fis = fd.createInputStream();

                    int read = 0;
                    while ((read = fis.read(readBuffer)) != -1) {
                        fop.write(readBuffer, 0, read);
                    }
                }
            } finally {
                if (fis != null) fis.close();
                if (fd != null) fd.close();
            }
        }
    }

    /**
     * Builds one upload entry per item in the half-open range [from, to); from 0 and to 3 cover
     * indices 0, 1 and 2. The to value must not exceed items.size() or get throws
     * IndexOutOfBoundsException.
     */
    public static UploadUrlRequest getUploadUrlRequestFromBNRItems(List<Item> items, String sha,
                                                                   int from, int to) throws Exception {
        UploadUrlRequest uploadUrlRequest = new UploadUrlRequest();
        for (int i = from; i < to; i++) {
            Item item = items.get(i);
            UploadUrlRequest.SingleRequest sr = new UploadUrlRequest.SingleRequest();
            sr.size = item.getSize();
            sr.hash = item.getFileContentHash();
            // The checksum is the item's hex content hash XORed with the SHA-256 of sha, as
            // produced by makeChecksum.
            sr.checksum = makeChecksum(item.getFileContentHash(), sha);
            sr.contentType = item.getItemType().toString();
            uploadUrlRequest.fileList.add(sr);
        }
        return uploadUrlRequest;
    }

    /**
     * Hex-decodes sh, hashes s with HashUtility.sha256, XORs the two byte arrays and re-encodes
     * the result as hex. When sh is a 64-character hex SHA-256, both arrays are 32 bytes long.
     */
    private static String makeChecksum(String sh, String s) throws IOException {
        byte[] aa = HashUtility.sha256(s);
        char[] cc = sh.toCharArray();
        byte[] hh = HashUtility.decodeHex(cc);
        byte[] xxa = HashUtility.xor(hh, aa);
        String xored = HashUtility.encodeHexString(xxa);
        return xored;
    }

    /**
     * Copies hash, type, absolute path and size of one item into a single file entry of a set
     * request.
     */
    private static SetRequest.FileInfo getFileInfo(Item item) {
        SetRequest.FileInfo fi = new SetRequest.FileInfo();
        fi.hash = item.getFileContentHash();
        fi.itemType = item.getItemType().toString();
        fi.path = item.getAbsolutePath();
        fi.size = item.getSize();
        return fi;
    }

    /**
     * Produces one SetRequest per item, in list order, keyed by the item key and stamped with its
     * last-modified time; every fileList begins with the item's own file.
     */
    public static List<SetRequest> getSetRequestFromBNRItems(List<Item> items) {
        List<SetRequest> reqs = new ArrayList<>();

        for (Item item : items) {
            SetRequest setRequest = new SetRequest();
            setRequest.key = item.getItemKey();
            setRequest.timeStamp = item.getLastModifiedTime();
            setRequest.itemData = new SetRequest.ItemData();
            setRequest.fileList = new ArrayList<>();
            setRequest.fileList.add(getFileInfo(item));

            // Items typed APK are cast to AppItem, so any APK-typed item must be an AppItem or a
            // ClassCastException is thrown. Such requests get a second file entry only when an
            // additional item (the zip built by getAdditionalItem) is attached, plus package data;
            // every other item carries only its date taken.
            if (item.getItemType().equals(Constants.BNRItemType.APK))
            {
                AppItem appItem = (AppItem) item;
                if (appItem.getAdditionalItem() != null)
                    setRequest.fileList.add(getFileInfo(appItem.getAdditionalItem()));
                setRequest.itemData.packageName = appItem.getPackageName();
                setRequest.itemData.isWidget = appItem.isWidget();
                setRequest.itemData.versionCode = appItem.getVersionCode();
            }
            else {
                setRequest.itemData.dateTaken = item.getDateTaken();
            }

            reqs.add(setRequest);
        }
        return reqs;
    }

    /**
     * Maps each extension to its MIME type for use as query selection arguments, keeping input
     * order. An extension the map doesn't know adds a null element, and a null singleton yields an
     * empty array.
     */
    public static String[] getSelectionArgsFromExts(List<String> exts) {
        List<String> strList = new ArrayList<>();
        MimeTypeMap map = MimeTypeMap.getSingleton();

        if (map != null) {
            for (String ext : exts) {
                strList.add(map.getMimeTypeFromExtension(ext));
            }
        }

        return strList.toArray(new String[strList.size()]);
    }

    /**
     * Requests the two named lists at indices 0 and 1 in that order, tagged with the platform's
     * SDK version.
     */
    public static PolicyListRequest getPolicyListRequest(IPlatform platform) {
        PolicyListRequest policyListRequest = new PolicyListRequest();
        policyListRequest.pkgVersion = platform.getSDKVersion();
        policyListRequest.requestedList = new ArrayList<>();
        policyListRequest.requestedList.add(0, "black list");
        policyListRequest.requestedList.add(1, "white list");
        return policyListRequest;
    }

    /**
     * Returns size random decimal digits as a string, so leading zeros survive; size 4 can give
     * "0371", and size 0 or less gives "".
     */
    public static String generateCTID(int size) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();

        for(int i=0; i<size; i++) {
            sb.append(random.nextInt(10));
        }

        return sb.toString();
    }

    /**
     * Reads a two-letter country code from a system property and converts it to the ISO 3166
     * three-letter form, so "US" becomes "USA". An empty value or "FAIL" maps to "ZZZ", and a null
     * property returns "". Locale.getISO3Country throws MissingResourceException for a code
     * without a three-letter form.
     */
    public static String getCountryISOCode(ILogger mLogger) {
        String country = SemSystemProperties.get("ro.csc.countryiso_code");
        String countryISO3 = "";

        if(country != null){
            if(country.isEmpty() || "FAIL".equals(country)) {
                countryISO3 = "ZZZ";
            } else {
                Locale locale = new Locale("", country);
                countryISO3 = locale.getISO3Country();
            }
            mLogger.f(TAG, "country :" + country + " iso3Country :" + countryISO3);
        }else{
            mLogger.f(TAG, "country is null");
        }
        return countryISO3;
    }

    /**
     * Converts each server entry into at most one Item; a null response or a null item list gives
     * an empty list.
     */
    public static List<Item> itemsFromRestoreResponse(ListItemResponse response, ILogger logger) {
        List<Item> items = new ArrayList<>();

        if (response == null)
            return items;

        List<String> unprocessedPath = new ArrayList<>();
        if (response.itemList != null) {
            for (ListItemResponse.Item item : response.itemList) {
                String itemKey = item.itemKey;
                Long timeStamp = item.timeStamp;
                // A seconds timestamp times 1000 still lies in the past and is scaled to
                // milliseconds: 1,600,000,000 becomes 1,600,000,000,000. A value already in
                // milliseconds times 1000 lands far in the future and is kept as is.
                if (timeStamp*1000 < System.currentTimeMillis())
                    timeStamp = timeStamp*1000;
                int serverDummies = 0;
                String hash = null;
                Long size = null;
                String path = null;
                Constants.BNRItemType itemType = null;
                // Calendar placeholder files are counted and skipped. For the other files, hash,
                // size and path are overwritten on each pass, so the last non-placeholder file is
                // the one that becomes the Item.
                for (ListItemResponse.Item.FileInfo fileInfo: item.fileList) {
                    if (fileInfo.path != null && (fileInfo.path.contains("Calendar_dummyEvent") ||
                            fileInfo.path.contains("Calendar_dummyTask"))) {
                        logger.d(TAG,"skipping dummy cal files");
                        serverDummies++;
                        continue;
                    }
                    hash = fileInfo.hash;
                    size = fileInfo.size;
                    path = fileInfo.path;

                    // A type string that isn't a BNRItemType constant makes valueOf throw
                    // IllegalArgumentException. The fallback then uses the extension: a document
                    // extension, checked in both lower and upper case, gives DOCUMENTS; otherwise
                    // the MIME type decides through getLegacyType. For "report.PDF" the extension
                    // "PDF" is checked as "pdf" and as "PDF".
                    try {
                        itemType = Constants.BNRItemType.valueOf(fileInfo.itemType);
                    } catch (IllegalArgumentException ex) {
                        if (path != null) {
                            int loc = path.lastIndexOf(".");
                            // A path with no dot has no extension, so this fallback leaves
                            // itemType unchanged.
                            String extn = loc >= 0 ? path.substring(loc + 1) : null;
                            if (extn != null) {
                                if (DocsCollector.mDocumentExts.contains(extn.toLowerCase(Locale.ENGLISH))
                                        || DocsCollector.mDocumentExts.contains(extn.toUpperCase(Locale.ENGLISH))) {
                                    itemType = Constants.BNRItemType.DOCUMENTS;
                                } else {
                                    MimeTypeMap mtmap = MimeTypeMap.getSingleton();
                                    String mimeType = mtmap.getMimeTypeFromExtension(extn);
                                    itemType = getLegacyType(mimeType);
                                }
                            }
                        }
                    }

                    // Paths left without a type are gathered so they can be logged once after the
                    // loop.
                    if (itemType == null) {
                        unprocessedPath.add(path);
                    }
                }

                // An Item is created only when key, hash, size, path and type are all present;
                // anything else is dropped, with only the unprocessed-path log to show it.
                if (itemKey != null && hash != null && size != null && path != null && itemType != null) {
                    Item restoredItem = new Item(path, size, hash, itemType, itemKey);
                    restoredItem.setBackupTime(timeStamp);
                    items.add(restoredItem);
                }

                if (serverDummies > 0) {
                    logger.f(TAG,"skipped "+serverDummies+" dummy cal files");
                }
            }
        }

        if (unprocessedPath.size() > 0)
            logger.f(TAG, "could not process:["+ String.join(", ", unprocessedPath) + "]");
        return items;
    }

    /**
     * Treats the first file of each entry as the APK and, when there are exactly two files,
     * attaches the second as a ZIPPED_APK_FILE item sharing the same key. Entries with a null or
     * empty file list are skipped. Unlike itemsFromRestoreResponse, the timestamp is used without
     * scaling, and itemData must be non-null.
     */
    public static List<AppItem> appItemsFromRestoreResponse(ListItemResponse response) {
        List<AppItem> items = new ArrayList<>();
        AppItem appItem;

        if (response == null)
            return items;

        if (response.itemList != null) {
            for (ListItemResponse.Item item : response.itemList) {
                String itemKey = item.itemKey;
                String packageName = item.itemData.packageName;
                Integer versionCode = item.itemData.versionCode;
                Long timeStamp = item.timeStamp;
                List<ListItemResponse.Item.FileInfo> fileList = item.fileList;
                if (fileList != null && fileList.size() > 0) {
                    String hash = fileList.get(0).hash;
                    Long size = fileList.get(0).size;
                    String path = fileList.get(0).path;
                    appItem = new AppItem(path, size, hash, itemKey, packageName, versionCode);
                    appItem.setBackupTime(timeStamp);
                    if (fileList.size() == 2) {
                        hash = fileList.get(1).hash;
                        size = fileList.get(1).size;
                        path = fileList.get(1).path;
                        appItem.setAdditionalItem(new Item(path, size, hash, Constants.BNRItemType.ZIPPED_APK_FILE, itemKey));
                    }
                    items.add(appItem);
                }
            }
        }
        return items;
    }

    /**
     * Matches substrings of the lower-cased MIME type in a fixed order: "image/jpeg" gives IMAGE,
     * "video/mp4" gives VIDEO and "audio/mpeg" gives AUDIO. Any other type, or null, gives null.
     */
    private static Constants.BNRItemType getLegacyType(String mimeType) {
        Constants.BNRItemType itemType = null;
        if (mimeType != null) {
            mimeType = mimeType.toLowerCase();
            if (mimeType.contains("image"))
                itemType = Constants.BNRItemType.IMAGE;
            else if (mimeType.contains("video"))
                itemType = Constants.BNRItemType.VIDEO;
            else if (mimeType.contains("audio"))
                itemType = Constants.BNRItemType.AUDIO;
        }
        return itemType;
    }

    /**
     * Zips the given paths into "<appDir>/<pkgname>.zip" and wraps it as a ZIPPED_APK_FILE item.
     * Returns null when there are no paths or zipping fails.
     */
    public static Item getAdditionalItem(String[] zipPaths, File appDir, String pkgname) {
        File outZip = zipFiles(zipPaths, appDir.getPath(), pkgname);
        if (outZip == null)
            return null;
        return new Item(outZip.getPath(), Constants.BNRItemType.ZIPPED_APK_FILE);
    }

    /**
     * Writes each source file as a flat entry named by its last path segment. Two sources with the
     * same file name make a duplicate entry, which ZipOutputStream rejects with a ZipException;
     * like any IOException here, that closes the streams and returns null.
     */
    private static File zipFiles(String[] srcFilePath, String zipPath, String zipFileName) {
        if (srcFilePath == null || srcFilePath.length == 0)
            return null;
        File retFile = new File(zipPath + File.separator + zipFileName + ".zip");
        ZipOutputStream zos = null;
        FileInputStream fis = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(retFile));
            byte[] buf = new byte[8192];
            String name;
            for (int i=0; i<srcFilePath.length; i++) {
                // Keeps only what follows the last "/": "/data/app/x/base.apk" becomes "base.apk".
                name = srcFilePath[i].substring(srcFilePath[i].lastIndexOf("/") + 1);
                ZipEntry ze = new ZipEntry(name);
                File file = new File(srcFilePath[i]);
                fis = new FileInputStream(file);
                zos.putNextEntry(ze);
                int len;
                while ((len = fis.read(buf)) != -1) {
                    zos.write(buf, 0, len);
                }
                zos.closeEntry();
                fis.close();
            }
            zos.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (zos != null) zos.close();
                if (fis != null) fis.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            return null;
        }
        return retFile;
    }

    /**
     * Extracts every entry under extractTo and returns the absolute path of the last file written,
     * or null if none was written. Only the top directory is created with mkdir; parent folders
     * are created per entry. Existing files are replaced. An IOException is printed and rethrown,
     * and the finally closes zis on every path.
     */
    public static String unZip(File zipFile, String extractTo) throws IOException {
        String retPath = null;
        byte[] buffer = new byte[1024];
        ZipInputStream zis = null;
        FileOutputStream fos = null;
        try {
            File dir = new File(extractTo);
            if (!dir.exists())
                dir.mkdir();
            zis = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry ze = zis.getNextEntry();
            while(ze!=null){
                String fileName = ze.getName();
                File newFile = new File(extractTo + File.separator + fileName);
                // Entries whose canonical path escapes extractTo are skipped. With extractTo
                // "/a/b", the entry "../c" resolves to "/a/c", which doesn't start with "/a/b/".
                if (!isInsideDirectory(new File(extractTo + File.separator), newFile)) {
                    ze = zis.getNextEntry();
                    continue;
                }
                if (newFile.exists())
                    newFile.delete();
                // The parent is never null here, because newFile's path always contains extractTo
                // followed by a separator.
                new File(newFile.getParent()).mkdirs();
                fos = new FileOutputStream(newFile);
                try {
                    int len;
                    while ((len = zis.read(buffer)) > 0) {
                        fos.write(buffer, 0, len);
                    }
                    zis.closeEntry();
                } finally {
                    fos.close();
                }
                retPath = newFile.getAbsoluteFile().getAbsolutePath();
                ze = zis.getNextEntry();
            }
            zis.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            if (zis != null) {
                zis.close();
            }
        }
        return retPath;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
     * separator stops a sibling such as "/a/bc" from passing as inside base "/a/b".
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Builds one BackedupDevice per device, copying only contents whose id matches one of the two
     * accepted ids. A device is still added when none of its contents match.
     */
    public static List<BackedupDevice> getBackedupDevices(List<Device> devices) {
        List<BackedupDevice> backedupDevices = new ArrayList<>();
        for (Device device : devices) {
            List<Device.Content> contents = device.contents;
            BackedupDevice bd = new BackedupDevice(device.deviceId, device.deviceType, device.alias, device.model);
            for (Device.Content content : contents) {
                // keep only the supported backup contents
                if (content.cid.equals("sGanX5w6uw") || content.cid.equals("ES8ZMw4yQs"))
                    bd.setContents(content.cid, content.backupTime, content.usage, content.numberOfItems);
            }
            backedupDevices.add(bd);
        }
        return backedupDevices;
    }

    /**
     * The path argument must end with a separator, since names are appended to it directly. Copies
     * "shared_prefs/<fileNm>.xml" into "tmp/" and zips that folder into path + fileNmZip with the
     * entry "<fileNm>.xml". On success it deletes both tmp and the original prefs file. A missing
     * source copies nothing, because copyFileItem returns SUCCESS without copying, so the zip then
     * has no entries.
     */
    public static void zipFiles(String path, String fileNm, String fileNmZip, ILogger logger) throws IOException {

        String tmpFile = path + "shared_prefs/" + fileNm + ".xml";
        new File(path + "tmp/").mkdirs();

        File target = new File(path + "tmp/" + fileNm + ".xml");
        copyFileItem(new File(tmpFile), target, logger);

        File f = new File(path + fileNmZip);
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(f));
            // The tmp folder is passed as both the folder and the base, so entry names drop the
            // "tmp/" prefix.
            f = new File(path + "tmp/");
            zipFolder(f, f, zos, logger);
            zos.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (zos != null) zos.close();
            throw e;
        }

        // Cleanup runs only after a successful zip; when an IOException is rethrown, tmp and the
        // prefs file are left in place.
        deleteFileItem(new File(path + "tmp/"));
        new File(tmpFile).delete();
    }

    /**
     * Adds every file under directory, recursing into subfolders, with entry names made relative
     * to baseDirectory by cutting off its path and one separator. Base "/d/tmp" and file
     * "/d/tmp/sub/a.xml" give "sub/a.xml". Folders get no entries of their own, so empty ones
     * vanish. An exception on one file is logged and that file is skipped.
     */
    private static void zipFolder(File directory, File baseDirectory, ZipOutputStream zos, ILogger logger) throws IOException {
        File[] files = directory.listFiles();
        if (files == null) {
            throw new IOException("'directory' param is not a real folder in BackupTask.zipFolder().");
        }

        byte[] buffer = new byte[8192];

        FileInputStream fis = null;
        for (File file : files) {
            if (file.isDirectory()) {
                zipFolder(file, baseDirectory, zos, logger);
            } else {
                try {
                    fis = new FileInputStream(file);
                    ZipEntry zipEntry = new ZipEntry(
                            file.getPath().substring(baseDirectory.getPath().length() + 1));
                    // putNextEntry closes the previous entry, so no explicit closeEntry is needed
                    // between files.
                    zos.putNextEntry(zipEntry);
                    int read;
                    while (-1 != (read = fis.read(buffer))) {
                        zos.write(buffer, 0, read);
                    }

                } catch (Exception e) {
                    logger.e(TAG, "Exception occurred in zipFolder." + e);
                } finally {
                    if (fis != null) {
                        fis.close();
                    }
                }
            }
        }
    }

    /**
     * Copies a file or a whole tree, overwriting existing target files. A missing source returns
     * SUCCESS without copying. The results of recursive calls are ignored, so a directory only
     * reports failure to create its own target folder. A file copy returns
     * ERROR_CODE_NO_FREE_SPACE when the IOException message contains "ENOSPC", otherwise
     * ERROR_CODE_EXCEPTION.
     */
    public static int copyFileItem(File sourceLocation, File targetLocation, ILogger mLogger){
        int status = SUCCESS;
        InputStream in = null;
        OutputStream out = null;

        if(!sourceLocation.exists()) return status;

        if (sourceLocation.isDirectory()) {
            if (!targetLocation.exists() && !targetLocation.mkdirs()) {
                mLogger.e(TAG, "Error occurred during creating folders in " + targetLocation.getAbsolutePath());
                return ERROR_CODE_EXCEPTION;
            }

            String[] children = sourceLocation.list();
            if (children != null) {
                for (String child : children) {
                    copyFileItem(new File(sourceLocation, child),
                            new File(targetLocation, child), mLogger);
                }
            }
        } else {
            File parent = targetLocation.getParentFile();
            if (parent != null && !parent.exists() && !parent.mkdirs()) {
                mLogger.e(TAG, "Error occurred during creating folders in " + parent.getAbsolutePath());
                return ERROR_CODE_EXCEPTION;
            }
            try{
                in = new FileInputStream(sourceLocation);
                out = new FileOutputStream(targetLocation);

                // Copy the bits from input stream to output stream
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // Streams closed here are closed again in the finally; a second close on these
                // streams has no further effect.
                in.close();
                out.close();
            } catch (IOException ioe) {
                mLogger.e(TAG, "Error occurred during copying the file." + ioe);
                status = ioe.getMessage() != null && ioe.getMessage().contains("ENOSPC") ? ERROR_CODE_NO_FREE_SPACE
                        : ERROR_CODE_EXCEPTION;
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    mLogger.e(TAG, "Error occurred during closing the streams." + e);
                }

            }
        }

        return status;
    }

    /**
     * Reads path + inZipFileName and writes its IV and AES ciphertext to path + outZipFileName.
     * The input is deleted only after every byte has been written. On failure the input remains,
     * the output may be partial, and the exception is logged and rethrown.
     */
    public static void encryptZip(String path, String cipherParam,
                                  String inZipFileName, String outZipFileName,
                                  ILogger logger) throws Exception {

        InputStream fsreturn = null;
        FileOutputStream fshold = null;
        OutputStream encryptStream = null;

        try {
            fsreturn = new FileInputStream(path + inZipFileName);
            fshold = new FileOutputStream(path + outZipFileName);
            encryptStream = encryptStream(fshold, cipherParam);

            byte[] buffer = new byte[1024];
            int len;
            while (true) {
                len = fsreturn.read(buffer, 0, 1024);
                if (len == -1) break;
                encryptStream.write(buffer, 0, len);
            }
            new File(path + inZipFileName).delete();
        } catch (Exception e) {
            logger.e(TAG, "Exception occurred in encryptZip." + e);
            throw e;
        } finally {
            // The cipher stream must close first, since its close writes the final padded block
            // and also closes fshold beneath it.
            if (encryptStream != null) encryptStream.close();
            if (fsreturn != null) fsreturn.close();
            if (fshold != null) fshold.close();
        }
    }

    /**
     * Derives an AES-128 key from the first 16 bytes of SHA-256 over the UTF-8 passphrase. A fresh
     * random IV, one 16-byte block, is written unencrypted ahead of the ciphertext. The output
     * layout is IV then CBC data with PKCS5 padding, so 100 input bytes become 16 + 112 = 128
     * bytes.
     */
    private static OutputStream encryptStream(OutputStream outStream, String cipherParam) throws Exception {

        Cipher c;
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(cipherParam.getBytes(StandardCharsets.UTF_8));

        byte[] trimmedDigest = new byte[16];
        System.arraycopy(digest.digest(), 0, trimmedDigest, 0, 16);

        c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeyspec = new SecretKeySpec(trimmedDigest, "AES");
        byte[] ivBytes = new byte[c.getBlockSize()];

        SecureRandom random = new SecureRandom();
        random.nextBytes(ivBytes);
        IvParameterSpec ivspec = new IvParameterSpec(ivBytes);

        outStream.write(ivBytes);

        c.init(Cipher.ENCRYPT_MODE, skeyspec, ivspec);

        return new CipherOutputStream(outStream, c);
    }

    /**
     * Deletes depth-first, because File.delete fails on a non-empty folder; each failed delete is
     * ignored.
     */
    private static void deleteFileItem(File targetLocation) {
        if (targetLocation == null) return;

        if (targetLocation.isDirectory()) {
            File[] list = targetLocation.listFiles();
            if (list != null) {
                for (File child : list) {
                    deleteFileItem(child);
                }
            }
        }
        targetLocation.delete();
    }

    /**
     * Decrypts the file at path into securefolderPath + outZipFileName, unzips it into
     * securefolderPath, then deletes the temporary zip. Here path is a full file path, while
     * securefolderPath is a prefix that must end with a separator. Returns SUCCESS, -4 when an
     * exception message contains "ENOSPC", and -1 for any other failure.
     */
    public static int extractTargetFiles(String path,
                                         String cipherParam,
                                         String securefolderPath,
                                         String outZipFileName,
                                         ILogger logger) {

        logger.d(TAG,"targetZip = " + path);

        InputStream fsreturn = null;
        InputStream decryptStream = null;
        FileOutputStream fshold = null;
        int status = -1;
        try {
            fsreturn = new FileInputStream(path);
            decryptStream = decryptStream(fsreturn, cipherParam);

            new File(securefolderPath).mkdirs();
            fshold = new FileOutputStream(securefolderPath + outZipFileName);

            byte[] buffer = new byte[16384];
            while (decryptStream != null) {
                int len = decryptStream.read(buffer, 0, 16384);
                if (len == -1) break;
                fshold.write(buffer, 0, len);
            }
            unZip(new File(securefolderPath + outZipFileName), securefolderPath);
            new File(securefolderPath + outZipFileName).delete();
            status = SUCCESS;
        } catch (Exception e) {
            logger.d(TAG,"Exception occurred when restoring securefolder." + e.getMessage());
            e.printStackTrace();

            if (e.getMessage() != null && e.getMessage().contains("ENOSPC"))
                status = -4;
        } finally {
            try {
                if (fshold != null) fshold.close();
                if (decryptStream != null) decryptStream.close();
                if (fsreturn != null) fsreturn.close();
            } catch (IOException e) {
                logger.e(TAG, "IOException occurred when closing streams in securefolder." + e);
            }
        }
        return status;
    }

    /**
     * Mirrors encryptStream: it derives the same key, reads exactly one block-size IV from the
     * front with readFully, and decrypts the rest. A file shorter than 16 bytes throws
     * EOFException. The DataInputStream reads straight from inStream, so the returned stream
     * starts right after the IV.
     */
    private static InputStream decryptStream(InputStream inStream, String cipherParam) throws Exception {
        Cipher c;

        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(cipherParam.getBytes(StandardCharsets.UTF_8));

        byte[] trimmedDigest = new byte[16];
        System.arraycopy(digest.digest(), 0, trimmedDigest, 0, 16);

        c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec skeyspec = new SecretKeySpec(trimmedDigest, "AES");
        byte[] ivBytes = new byte[c.getBlockSize()];

        new DataInputStream(inStream).readFully(ivBytes);
        IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);
        c.init(Cipher.DECRYPT_MODE, skeyspec, ivSpec);

        return new CipherInputStream(inStream, c);
    }

    /**
     * Compresses to PNG, which is lossless, so the quality value has no effect. Base64.DEFAULT
     * inserts line breaks into the encoded text, and the whole string is written to the debug log.
     */
    public static String encodeToBase64(Bitmap image, ILogger logger) {
        Bitmap immagex = image;
        String img_str;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        immagex.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] b = baos.toByteArray();
        img_str = Base64.encodeToString(b, Base64.DEFAULT);
        logger.d("Image Log:", img_str);
        return img_str;
    }
    /**
     * Flag 0 is Base64.DEFAULT, which matches encodeToBase64. BitmapFactory returns null when the
     * bytes aren't a decodable image.
     */
    public static Bitmap decodeToBase64(String input) {
        byte[] decodedBytes = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    /**
     * Zips any single file path + fileNm through a "tmp/" copy into path + fileNmZip, with the
     * entry named fileNm, then removes tmp. Unlike the prefs variant, the source file is kept.
     * Because the zip sits outside tmp, it never includes itself.
     */
    public static void zipFile(String path, String fileNm, String fileNmZip, ILogger logger) throws IOException {

         File f = new File(path + fileNmZip);
        ZipOutputStream zos = null;
        try {
            zos = new ZipOutputStream(new FileOutputStream(f));
            f = new File(path + "tmp/");
            f.mkdirs();
            File f2 = new File(path + fileNm);
            File target = new File(path + "tmp/" + fileNm);
            copyFileItem(f2, target, logger);
            zipFolder(f, f, zos, logger);
            zos.close();
        } catch (IOException e) {
            e.printStackTrace();
            if (zos != null) zos.close();
            throw e;
        }

        deleteFileItem(new File(path + "tmp/"));
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly. Any other drawable is drawn at its
     * intrinsic size into a new ARGB_8888 bitmap; an intrinsic size of -1, as color drawables
     * report, makes createBitmap throw IllegalArgumentException.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
		int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Setting saturation to 0 maps every pixel to its luminance, and drawing through that filter
     * gives a grey copy of the same size; the source bitmap is not changed.
     */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        int height = bitmap.getHeight();
		int width = bitmap.getWidth();

        // Create a mutable bitmap with the same size of the original bitmap
        Bitmap mutableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mutableBitmap);
        Paint paint = new Paint();
        ColorMatrix colormatrix = new ColorMatrix();
        colormatrix.setSaturation((float) 0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(colormatrix);
        paint.setColorFilter(f);

        // Draw the original bitmap on the canvas context
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return mutableBitmap;
    }

    /**
     * Copies srcPath in chunks of at most 800 KB through the wrapper, using the size from the
     * "file_size" entry of the returned Bundle. For 2,000,000 bytes the offsets are 0, 819,200 and
     * 1,638,400, with a last chunk of 361,600; then offset equals length and the loop stops. A
     * zero-length file returns -1, and the first non-SUCCESS result is returned at once.
     */
    static int copyFileChunks(IFrameworkWrapper mFrameworkWrapper, ILogger mLogger, String srcPath, String destPath) throws IOException {
        int result = SUCCESS;
        // One random value is drawn per copy and passed unchanged with every chunk call.
        long chunkSize = (long)(Math.random() * 10000);
        long length = 0;
        int chunkLength = 800 * 1024;

        Bundle fileInfo = (Bundle) mFrameworkWrapper.getFileInfo(srcPath);
        length = fileInfo.getLong("file_size");
        mLogger.d(TAG, " The current size is  " + length);

        long offset = 0;
        while(offset <= length){
            if (length == 0){
                result = -1;
                break;
            } else if (length != 0 && offset == length){
                break;
            } else if(chunkLength > (length - offset)){
                chunkLength = (int) (length - offset);
            }
            try {
                result = mFrameworkWrapper.copyChunksSFTo0(srcPath, destPath,offset,chunkLength,chunkSize);
                offset = offset + chunkLength;
                if(result != SUCCESS){
                    mLogger.d(TAG, "copyChunks failed: " + result);
                    return result;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                mLogger.e(TAG, "copyFileChunks()" + e.toString());
                return ERROR_CODE_EXCEPTION;
            }
        }

        return result;
    }

    /**
     * Same chunk loop as copyFileChunks but through copyChunksSFToSF, with IOException also mapped
     * to ERROR_CODE_EXCEPTION. If reading the file info fails, length stays 0 and the result is
     * -1.
     */
    public static int copyFileChunksToExternalStorage(IFrameworkWrapper mFrameworkWrapper, ILogger mLogger, String srcPath, String destPath) {
        int result = SUCCESS;
        long chunkSize = (long)(Math.random() * 10000);
        long length = 0;
        int chunkLength = 800 * 1024;

        try {
            Bundle fileInfo = (Bundle) mFrameworkWrapper.getFileInfo(srcPath);
            length = fileInfo.getLong("file_size");
            mLogger.d(TAG, " The current size is  " + length);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        long offset = 0;
        while (offset <= length) {
            if (length == 0) {
                result = -1;
                break;
            } else if (length != 0 && offset == length) {
                break;
            } else if (chunkLength > (length - offset)) {
                chunkLength = (int) (length - offset);
            }
            try {
                result = mFrameworkWrapper.copyChunksSFToSF(srcPath, destPath, offset, chunkLength, chunkSize);
                offset = offset + chunkLength;
                if (result != SUCCESS) {
                    mLogger.f(TAG, "copyChunks failed: " + result);
                    return result;
                }
            } catch (SecurityException | IllegalArgumentException | IOException e) {
                mLogger.f(TAG, "addDirectoryForSecureFolder()" + e.toString());
                return ERROR_CODE_EXCEPTION;
            }
        }

        return result;
    }
}
