/*
 * Turns backup folders into files and back: selected files of a folder are zipped flat (names
 * only), the zip is encrypted with AES-GCM into an ".az" file laid out as salt, iv and ciphertext,
 * and restore reads that layout back, decrypts into a zip and unzips it into the same folder. The
 * AES key is derived from the backup key and the per-file salt by cipher(), so encryptZip and
 * decrypt must use the same derivation and header sizes. It also saves downloaded streams with
 * progress reports and converts app icons to and from Base64 PNG text.
 */
package com.samsung.knox.securefolder.backuprestore.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.content.Context;
import android.util.Base64;

import com.samsung.knox.securefolder.backuprestore.framework.network.NetworkUtil;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * File work of the backups: zipping the backup files of a folder, encrypting a zip with the
 * backup key into an ".az" file (salt, iv, AES-GCM data) and the reverse, app icons as Base64
 * text, and saving a downloaded stream.
 */
public class FileUtils {

    private static final String TAG = "FileUtils";
    /**
     * Header sizes of an ".az" file: bytes 0 to 15 hold the salt, bytes 16 to 27 the iv, and the
     * GCM output starts at byte 28.
     */
    private static final int SALT_SIZE = 16;
    private static final int IV_SIZE = 12;

    public static String concat(String folder, String name) {
        return new File(folder, name).getPath();
    }

    public static boolean copyFileItem(File source, File target) {
        try {
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // An existing target is overwritten rather than making the copy fail.
            Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            KnoxLog.e(TAG, "copyFileItem: " + e);
            return false;
        }
    }

    /** Zips the files of folder whose names start with namePrefix into folder/zipName. */
    public static boolean zipFiles(String folder, String namePrefix, String zipName) {
        // listFiles returns null when the folder is missing or unreadable, and zip() then reports
        // false.
        File[] files = new File(folder).listFiles(f -> f.isFile() && f.getName().startsWith(namePrefix));
        return zip(files, new File(folder, zipName));
    }

    /** Zips every other file of folder into folder/zipName. */
    public static boolean zipFile(String folder, String zipName) {
        // The target zip name is left out so that an older zip of that name in the folder is not
        // packed into the new one.
        File[] files = new File(folder).listFiles(f -> f.isFile() && !f.getName().equals(zipName));
        return zip(files, new File(folder, zipName));
    }

    /** Zips an app's split APKs into a temporary file; null when it can't. */
    public static File zipSplitFiles(String[] splitSourceDirs, String packageName) {
        if (splitSourceDirs == null) {
            return null;
        }
        File[] files = new File[splitSourceDirs.length];
        for (int i = 0; i < files.length; i++) {
            files[i] = new File(splitSourceDirs[i]);
        }
        try {
            // The zip lands in the platform temporary folder, named from the package name plus a
            // random part.
            File zip = File.createTempFile(packageName, ".zip");
            return zip(files, zip) ? zip : null;
        } catch (IOException e) {
            KnoxLog.e(TAG, "zipSplitFiles: " + e);
            return null;
        }
    }

    /** Unzips an app's split APKs beside the zip. */
    public static boolean unzipSplitFiles(String zipPath, String packageName) {
        File zip = new File(zipPath);
        // Succeeds even for a zip with no files, since unzip then returns "" rather than null.
        return unzip(zip, zip.getParentFile()) != null;
    }

    /** Encrypts folder/zipName with key into folder/azName and removes the plain zip. */
    public static boolean encryptZip(String folder, String key, String zipName, String azName) {
        File zip = new File(folder, zipName);
        try {
            byte[] salt = new byte[SALT_SIZE];
            byte[] iv = new byte[IV_SIZE];
            SecureRandom random = new SecureRandom();
            random.nextBytes(salt);
            random.nextBytes(iv);
            // The whole zip is read and encrypted in memory, so memory use grows with the size of
            // the backup.
            byte[] data = cipher(Cipher.ENCRYPT_MODE, key, salt, iv).doFinal(Files.readAllBytes(zip.toPath()));
            // Output layout: 16 salt bytes, 12 iv bytes, then the ciphertext with its 16-byte GCM
            // tag at the end; decrypt reads the same offsets.
            try (OutputStream out = new FileOutputStream(new File(folder, azName))) {
                out.write(salt);
                out.write(iv);
                out.write(data);
            }
            // The plain zip is removed only after the encrypted file is fully written; on any
            // failure it stays in place.
            zip.delete();
            return true;
        } catch (IOException | GeneralSecurityException e) {
            KnoxLog.e(TAG, "encryptZip: " + e);
            return false;
        }
    }

    /**
     * Decrypts folder/azName with key into folder/zipName and unzips it there: 0 on success, 1
     * when the file is missing, 2 when it can't be decrypted (wrong key) or unzipped.
     */
    public static int extractTargetFiles(String folder, String key, Context context, String zipName, String azName) {
        File az = new File(folder, azName);
        if (!az.isFile()) {
            return 1;
        }
        File zip = decrypt(az, key, new File(folder, zipName));
        // A wrong key makes GCM tag checking fail inside decrypt, which returns null, so the
        // result is 2 and the folder gets no unzipped files.
        return zip != null && unzip(zip, new File(folder)) != null ? 0 : 2;
    }

    /** Like extractTargetFiles; the path of the (first) file the zip held, or null. */
    public static String extractTargetFile(String folder, String key, String zipName, String azName) {
        File zip = decrypt(new File(folder, azName), key, new File(folder, zipName));
        // An archive that held no files gives "" here, not null.
        return zip == null ? null : unzip(zip, new File(folder));
    }

    /** Writes the stream to path, reporting each chunk to the listener. */
    public static boolean saveFile(String path, InputStream in, NetworkUtil.DataTransferProgressListener listener) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            int len;
            // read returns -1 at the end of the stream, which ends the loop; each chunk of up to
            // 64 KB is reported with its own length, not a running total.
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
                if (listener != null) {
                    listener.transferred(System.currentTimeMillis(), len);
                }
            }
            return true;
        } catch (IOException e) {
            KnoxLog.e(TAG, "saveFile: " + e);
            return false;
        }
    }

    public static String encodeToBase64(Bitmap image) {
        if (image == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 has no effect; NO_WRAP keeps the Base64 text
        // on a single line.
        image.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    public static Bitmap decodeToBase64(String input) {
        // DEFAULT decoding also accepts text with line breaks; BitmapFactory returns null when the
        // bytes are not an image.
        byte[] bytes = Base64.decode(input, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The image in shades of grey (the icon of an app not restored yet). */
    public static Bitmap toGrayscale(Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap grey = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 maps every pixel to its grey level and keeps its alpha.
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(source, 0, 0, paint);
        return grey;
    }

    private static boolean zip(File[] files, File zipFile) {
        // A null array (from a failed listFiles) is reported as failure without creating the zip
        // file.
        if (files == null) {
            return false;
        }
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (File file : files) {
                // Entries keep only the file name, so the archive is flat and the paths of split
                // APKs are not stored.
                out.putNextEntry(new ZipEntry(file.getName()));
                Files.copy(file.toPath(), out);
                out.closeEntry();
            }
            return true;
        } catch (IOException e) {
            KnoxLog.e(TAG, "zip: " + e);
            return false;
        }
    }

    /** Unzips into folder (entries keep only their names); the path of the first file, or null. */
    private static String unzip(File zipFile, File folder) {
        String first = null;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last name part of an entry is used, so every file lands directly in
                // folder and an entry cannot point outside it; two entries with the same name
                // overwrite each other.
                File target = new File(folder, new File(entry.getName()).getName());
                Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                if (first == null) {
                    first = target.getPath();
                }
            }
            // "" means the archive held no files, which callers still treat as success; null means
            // the read or a write failed.
            return first == null ? "" : first;
        } catch (IOException e) {
            KnoxLog.e(TAG, "unzip: " + e);
            return null;
        }
    }

    private static File decrypt(File az, String key, File zip) {
        try {
            byte[] all = Files.readAllBytes(az.toPath());
            // Example: a 100-byte file gives salt bytes 0 to 15, iv bytes 16 to 27 and 72 bytes of
            // GCM input from offset 28.
            byte[] salt = java.util.Arrays.copyOfRange(all, 0, SALT_SIZE);
            byte[] iv = java.util.Arrays.copyOfRange(all, SALT_SIZE, SALT_SIZE + IV_SIZE);
            byte[] data = cipher(Cipher.DECRYPT_MODE, key, salt, iv)
                    .doFinal(all, SALT_SIZE + IV_SIZE, all.length - SALT_SIZE - IV_SIZE);
            Files.write(zip.toPath(), data);
            return zip;
        } catch (IOException | GeneralSecurityException | RuntimeException e) {
            KnoxLog.e(TAG, "decrypt: " + e);
            return null;
        }
    }

    /** AES-GCM with a key stretched from the backup key and the salt. */
    private static Cipher cipher(int mode, String key, byte[] salt, byte[] iv) throws GeneralSecurityException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        // The UTF-8 bytes of the key start the chain; each round hashes the salt followed by the
        // previous hash.
        byte[] hash = key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
        // 10000 SHA-256 rounds; the final 32-byte digest is used as the AES key, so encryption and
        // decryption must repeat exactly the same rounds with the same salt.
        for (int i = 0; i < 10000; i++) {
            sha.update(salt);
            hash = sha.digest(hash);
        }
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // 128-bit GCM tag: encryption appends it, decryption checks it and throws when the key or
        // the data does not match.
        cipher.init(mode, new SecretKeySpec(hash, "AES"), new GCMParameterSpec(128, iv));
        return cipher;
    }
}
