package com.samsung.knox.securefolder.backuprestore;

import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.io.File;

public class ConflictHandler {

    /**
     * @param filename
     * @return if path exists
     */
    public static boolean checkLocalConflict(String filename) {
        // True for any existing path, directory or file.
        File file = new File(filename);
        return file.exists();
    }

    /**
     * Returns a non-conflicting name for the file in Local
     *
     * @param filename
     * @return renamed filename
     */
    public static String handleLocalConflict(String filename) {
        // The name is split after the last '/'. With no '/', the directory part is "" and the
        // whole string is treated as the file name.
        return getNewName(filename.substring(0, filename.lastIndexOf("/") + 1), filename.substring(filename.lastIndexOf("/") + 1));
    }

    /**
     * Attach the i to the filename
     *
     * @param dir      directory of the filename
     * @param filename filename without directory
     * @return renamed filename
     */
    private static String getNewName(String dir, String filename) {
        File file;
        String constructedFile = null;
        // A name without a '.' is kept whole with an empty extension. The split is at the last
        // dot, so "x.tar.gz" gives
        // "x.tar" and ".gz".
        int dot = filename.lastIndexOf(".");
        String FileNameWithoutExt = dot < 0 ? filename : filename.substring(0, dot);
        String Extension = dot < 0 ? "" : filename.substring(dot);
        KnoxLog.d("KnoxBNR", "FileNameWithoutExt - " + FileNameWithoutExt + " Extension -" + Extension);
        // Tries "b(1).txt" up to "b(24).txt" and stops at the first name that does not exist. If
        // all 24 exist, the "(24)" path is returned even though it exists.
        for (int i = 1; i < 25; i++) {
            String fileName1 = FileNameWithoutExt + "(" + i + ")";
            constructedFile = dir + fileName1 + Extension;
            KnoxLog.d("KnoxBNR", "Constructed File:" + constructedFile);
            file = new File(constructedFile);
            if (!file.exists()) {
                break;
            }
        }
        KnoxLog.d("KnoxBNR", "getNewName:" + constructedFile);
        return constructedFile;
    }
}
