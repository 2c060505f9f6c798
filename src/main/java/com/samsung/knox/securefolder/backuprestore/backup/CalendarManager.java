/*
 * Filters backed-up calendar files before restore so that events and tasks already in the device
 * calendar provider are not written again, and copies calendar files into a cloud cache folder.
 * processTargetFiles runs modifyRestoreFile on each path and drops from the caller's list each
 * path where nothing was kept. modifyRestoreFile reads the file block by block and asks
 * getExistingEventIdInDB and contains whether each block is already stored; both query the content
 * resolver of the Context held by the singleton. copyCalendarFileToES is static and needs no
 * instance.
 */
package com.samsung.knox.securefolder.backuprestore.backup;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class CalendarManager {
    /**
     * Events table of the calendar provider; an event block counts as present when a row with the
     * looked-up _id and deleted=0 exists here.
     */
    public static final Uri EVENT_CONTENT_URI = Uri.parse("content://com.android.calendar/events");
    /**
     * Tasks table, matched by its clientId column against the UID read from a VTODO block.
     */
    public static final Uri TASKS_CONTENT_URI = Uri.parse("content://com.android.calendar/syncTasks");
    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built object.
     */
    private static volatile CalendarManager instance = null;
    /**
     * Set once by the first getInstance call and used only to reach the content resolver.
     */
    private Context mContext = null;

    private CalendarManager(Context context){
        mContext = context;
    }

    /**
     * Builds the instance on the first call only; every later call returns it and ignores its
     * context argument.
     */
    public static CalendarManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CalendarManager.class) {
                if (instance == null) {
                    instance = new CalendarManager(context);
                }
            }
        }
        return instance;
    }

    public void processTargetFiles(List<String> targetFiles) {
        // The loop walks a copy because removing from targetFiles while iterating it directly
        // would throw ConcurrentModificationException.
        ArrayList<String> targetFileCopy = new ArrayList<>(targetFiles);
        for (String targetPath : targetFileCopy) {
            // Paths whose file is missing stay in the list, since modifyRestoreFile returns true
            // for them.
            if (!modifyRestoreFile(targetPath)) {
                targetFiles.remove(targetPath);
            }
        }
    }

    /**
     * Block boundaries are found by substring: a line containing "BEGIN:VEVENT" opens an event
     * block and one containing "END:VEVENT" closes it, likewise for VTODO.
     */
    static class CalendarItem {
        public static class CalendarConstants {
            final static public String BEGIN = "BEGIN";
            final static public String END = "END";
            /**
             * Every line written out, kept block or pass-through, ends with CRLF whatever its
             * ending was in the source file.
             */
            final static public String ENDING = "\r\n";
        }
        public static class ItemTypes {
            final static public String EVENTS = "VEVENT";
            final static public String TASKS = "VTODO";
        }
    }

    static class EventItem implements Item {
        public interface EventConstants {
            /**
             * Keys are matched with contains, so when several lines of one block contain "UID",
             * the last of them sets fileUid.
             */
            String UID = "UID";
            String SUMMARY = "SUMMARY";
            String DTSTART = "DTSTART";
            String DTEND = "DTEND";
        }
    }

    static class TaskItem implements Item {
        public interface TaskConstants {
            String UID = "UID";
            String SUMMARY = "SUMMARY";
            String DUE = "DUE";
        }
    }

    /**
     * Marker interface with no methods; EventItem and TaskItem implement it only to group their
     * key constants.
     */
    interface Item {}

    /**
     * Rewrites the file at targetPath in place, dropping each VEVENT or VTODO block that is
     * already in the calendar database and copying every other line. The original is first moved
     * to "temp" plus its file name and is deleted once the copy is done. Returns false only when
     * no block of either kind was kept, and true in every other case, including when the file is
     * missing.
     */
    public boolean modifyRestoreFile(String targetPath) {
        String fileSummary = null, fileUid = null, tempFilePath = null;
        String fileName = BNRUtils.getFileNameFromPath(targetPath);
        String tempFileName = "temp" + fileName;
        // For "/data/b/cal.vcs" the name is "cal.vcs" and the moved original goes to
        // "/data/b/tempcal.vcs".
        tempFilePath = targetPath.replace(fileName, tempFileName);
        File targetFile = new File(targetPath);
        File finalTargetFile = new File(tempFilePath);
        if(targetFile.exists()) {
            // The original is moved aside so an empty file can be created at targetPath and the
            // kept lines written into it.
            targetFile.renameTo(finalTargetFile);
        } else {
            return true;
        }
        FileReader fileReader = null;
        FileWriter fileWriter = null;
        BufferedReader reader;
        BufferedWriter writer;
        try {
            // If a file already exists at targetPath again, the method returns true and leaves the
            // moved original at the temp path.
            if (!targetFile.createNewFile()) {
                return true;
            }
            fileReader = new FileReader(finalTargetFile);
            fileWriter = new FileWriter(targetFile);
            reader = new BufferedReader(fileReader);
            writer = new BufferedWriter(fileWriter);
            StringBuilder taskItem, eventItem;
            String readLine;
            // One formatter serves every date line; its time zone is only changed when a zone is
            // found, so it carries over from the previous line.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd'T'hhmmss");
            boolean insertEvents = false;
            boolean insertTasks = false;
            // Each line either opens an event block, opens a task block, or is copied through
            // unchanged.
            while ((readLine = reader.readLine()) != null) {
                if (readLine.contains(CalendarItem.CalendarConstants.BEGIN + ":" + CalendarItem.ItemTypes.EVENTS)) {
                    eventItem = new StringBuilder();
                    fileUid = null;
                    // Collects the whole event block, from its BEGIN line up to its END line
                    do {
                        eventItem.append(readLine).append(CalendarItem.CalendarConstants.ENDING);
                        if (readLine.contains(EventItem.EventConstants.UID) && readLine.indexOf(':') >= 0){
                            // Keeps everything after the first colon, so "UID:abc:1" gives
                            // "abc:1".
                            fileUid = readLine.substring(readLine.indexOf(':') + 1).trim();
                        }
                        if (readLine.contains(EventItem.EventConstants.SUMMARY)) {
                            // Keeps only the text between the first and second colon, so
                            // "SUMMARY:Team: sync" gives "Team".
                            fileSummary = readLine.split(":")[1].trim();
                        }
                        if (readLine.contains(EventItem.EventConstants.DTSTART)) {
                            // The value is taken after the last colon, so parameters such as TZID
                            // before it are skipped.
                            String utcDate = readLine.substring(readLine.lastIndexOf(':') + 1).trim();
                            String timeZone = null;
                            try {
                                // When the line has no ";" or the part after it has no "=", the
                                // index exception is caught and timeZone stays null.
                                timeZone = readLine.split(";")[1].split("=")[1].trim();
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            if (timeZone != null){
                                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
                            }
                            try {
                                Date dateOfBirth = sdf.parse(utcDate);
                                dateOfBirth.getTime();
                            } catch (ParseException e){
                                e.printStackTrace();
                            }
                        }
                        if(readLine.contains(EventItem.EventConstants.DTEND)) {
                            String timeZone = null;
                            try {
                                timeZone = readLine.split(";")[1].split("=")[1].trim();
                            } catch (IndexOutOfBoundsException e) {
                                e.printStackTrace();
                            }
                            if (timeZone != null) {
                                sdf.setTimeZone(TimeZone.getTimeZone(timeZone));
                            }
                            String utcDate = readLine.substring(readLine.lastIndexOf(':') + 1).trim();
                            try {
                                Date dateOfBirth = sdf.parse(utcDate);
                                dateOfBirth.getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        readLine = reader.readLine();
                    } while (readLine != null
                            && !readLine.contains(CalendarItem.CalendarConstants.END + ":" + CalendarItem.ItemTypes.EVENTS));
                    // Appends the END line that stopped the loop so the kept block is written
                    // whole.
                    eventItem.append(readLine).append(CalendarItem.CalendarConstants.ENDING);
                    long eventId = -1;
                    // With a UID, the event id comes from the ExportedUid extended property;
                    // without a match it stays -1, no event has _id -1, so the block is written.
                    if (fileUid != null && !fileUid.isEmpty()){
                        eventId = getExistingEventIdInDB(fileUid);
                    }
                    // An event block with no UID line is never written, so it is dropped from the
                    // output.
                    if (fileUid != null) {
                        if (!contains(EVENT_CONTENT_URI, "_id=? AND deleted=0", new String[]{"" + eventId})) {
                            fileWriter.write(eventItem.toString());
                            insertEvents = true;
                        }
                    }
                } else if (readLine.contains(CalendarItem.CalendarConstants.BEGIN + ":" + CalendarItem.ItemTypes.TASKS)) {
                    taskItem = new StringBuilder();
                    fileUid = null;
                    // Collects the whole task block, from its BEGIN line up to its END line
                    do {
                        taskItem.append(readLine).append(CalendarItem.CalendarConstants.ENDING);
                        if (readLine.contains(TaskItem.TaskConstants.UID) && readLine.indexOf(':') >= 0){
                            fileUid = readLine.substring(readLine.indexOf(':') + 1).trim();
                        }
                        if (readLine.contains(TaskItem.TaskConstants.SUMMARY)) {
                            fileSummary = readLine.split(":")[1].trim();
                        }
                        if (readLine.contains(TaskItem.TaskConstants.DUE)) {
                            String byteDate = readLine.split(":")[1].trim();
                            try {
                                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                Date dateOfBirth = sdf.parse(byteDate);
                                dateOfBirth.getTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        readLine = reader.readLine();
                    } while (readLine != null
                            && !readLine.contains(CalendarItem.CalendarConstants.END + ":" + CalendarItem.ItemTypes.TASKS));
                    taskItem.append(readLine).append(CalendarItem.CalendarConstants.ENDING);
                    // A task block with no UID line is dropped; with one, it is kept only when no
                    // undeleted task has that clientId.
                    if (fileUid != null){
                        if (!contains(TASKS_CONTENT_URI, "clientId=? AND deleted=0", new String[]{fileUid})) {
                            fileWriter.write(taskItem.toString());
                            insertTasks = true;
                        }
                    }
                } else {
                    // Lines outside event and task blocks, such as the calendar header, time zone
                    // blocks and footer, are copied as they are.
                    fileWriter.write(readLine + "\r\n");
                }
            }
            // The writer is flushed and closed before the moved original is deleted, so the
            // original goes only after the new file is complete.
            reader.close();
            writer.flush();
            writer.close();
            finalTargetFile.delete();
            // Fails when neither an event nor a task was written, as every block was a duplicate
            if(!insertEvents && !insertTasks){
                return false;
            }
        } catch (IOException IOException) {
            IOException.printStackTrace();
            restoreOriginal(targetFile, finalTargetFile);
        } finally {
            // Closes the underlying reader and writer again, covering the paths where an exception
            // skipped the closes above.
            try {
                if (fileReader != null) {
                    fileReader.close();
                }
                if (fileWriter != null) {
                    fileWriter.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Deletes the partial target and renames the original back to its path; if the original no
     * longer exists nothing is touched.
     */
    private static void restoreOriginal(File targetFile, File originalFile) {
        if (originalFile.exists()) {
            targetFile.delete();
            originalFile.renameTo(targetFile);
        }
    }

    /**
     * True only when the query returns at least one row; a null cursor counts as absent, so the
     * caller then keeps the block.
     */
    private boolean contains(Uri uri, String selection, String[] selectionArgs) {
        boolean contains = false;
        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = cr.query(uri, null, selection, selectionArgs, null);
        if (cursor != null) {
            contains = cursor.moveToFirst();
            cursor.close();
        }
        return contains;
    }

    /**
     * Returns the event id of the first extended property named "ExportedUid" whose value equals
     * fileUid, or -1 when none matches, the query throws, or the cursor is null.
     */
    public long getExistingEventIdInDB(String fileUid) {
        long eventId = -1;

        ContentResolver cr = mContext.getContentResolver();
        Cursor cursor = null;

        try{
            cursor = cr.query(
                    CalendarContract.ExtendedProperties.CONTENT_URI,
                    new String[]{CalendarContract.ExtendedProperties.EVENT_ID},
                    CalendarContract.ExtendedProperties.NAME + "=? AND " +
                            CalendarContract.ExtendedProperties.VALUE + "=?",
                    new String[]{"ExportedUid", fileUid},
                    null);
        } catch (Exception e){
            e.printStackTrace();
        }
        if (cursor != null){
            if (cursor.moveToFirst()){
                eventId = cursor.getLong(0);
            }
            cursor.close();
        }
        return eventId;
    }

    /**
     * Copies the source byte for byte into CLOUD_CACHE_PATH under its own file name and returns
     * that path; exceptions are only printed, so the path is returned even when the copy failed.
     */
    public static String copyCalendarFileToES(String sourceFilePath) {
        FileOutputStream fos = null;
        FileInputStream fis = null;
        String afterChangeFilePath = null;
        String line = null;
        // The name is taken after the last separator; a path without a separator leaves line null.
        if (sourceFilePath.contains(File.separator)) {
            line = sourceFilePath.trim();
            line = line.substring(line.lastIndexOf(File.separator) + 1);
        }
        afterChangeFilePath = BNRUtils.CLOUD_CACHE_PATH + line;
        try {
            File cacheDir = new File(BNRUtils.CLOUD_CACHE_PATH);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            fis = new FileInputStream(sourceFilePath);
            // Reads in 128 KiB chunks until read returns -1 at end of file.
            final byte[] buffer = new byte[128 * 1024];
            try {
                fos = new FileOutputStream(afterChangeFilePath);
                for (int read; (read = fis.read(buffer)) > 0; ) {
                    fos.write(buffer, 0, read);
                }
                fos.flush();
            } finally {
                // The nested finally closes fis even when closing fos throws.
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    fis.close();
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return afterChangeFilePath;
    }

}
