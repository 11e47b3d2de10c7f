/*
 * Keeps a rolling set of log files in one directory and a single writer for the newest one.
 * initialize adopts matching files already on disk, trims them to the file limit and picks the
 * file to append to; rotate closes the writer, starts a new file and drops the oldest. Only the
 * last path in the list is written to, and closeWriter must run before the current file changes,
 * because getWriter reuses any writer that is already open.
 */
package com.wellato.logger.helpers;

import com.wellato.logger.error.KonyException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class LogFileManager {

    private String directory;

    private String currentFile;

    private LinkedList<String> logFiles;

    private String defaultPrefix = "KonyLogger";

    private int maxFiles;

    public int maxFileSize;

    private FileWriter writer = null;

    public LogFileManager(String directory, int noOfFiles, int maxSize) throws KonyException {
        initialize(directory, noOfFiles, maxSize);
    }

    private String createFileName() {
        // The directory is prefixed without a separator, so it must end with one, as the path from
        // LogUtils.getLogFolderPath does.
        String fileName = getDirectory() + defaultPrefix + FileNameSuffix.generate() + ".log";
        logFiles.addLast(fileName);
        return fileName;
    }

    public void initialize(String directory, int noOfFiles, int maxSize) throws KonyException {

        this.directory = directory;
        this.logFiles = new LinkedList<String>();
        this.maxFiles = noOfFiles;
        this.maxFileSize = maxSize;

        File dir = new File(getDirectory());
        List<File> newFiles = new ArrayList<File>();

        if (dir.exists()) {
            for (File file : dir.listFiles()) {
                if (file.getName().toLowerCase(Locale.US).startsWith(defaultPrefix.toLowerCase(Locale.US))
                    && file.getName().toLowerCase(Locale.US).endsWith(".log")) {
                    newFiles.add(file);
                }
            }
        }
        if (newFiles.size() > 0) {
            File[] sorted = newFiles.toArray(new File[newFiles.size()]);
            // The file that sorts first by name is treated as the oldest and is deleted first.
            Arrays.sort(sorted, new Comparator<File>() {
                @Override
                public int compare(File arg0, File arg1) {
                    return arg0.getName().compareToIgnoreCase(arg1.getName());
                }
            });
            for (File f : sorted) {
                logFiles.addLast(f.getPath());
            }

            // With three files on disk and a limit of two, the first in sorted order is deleted.
            while (logFiles.size() > this.maxFiles) {
                String s = logFiles.removeFirst();
                new File(s).delete();
            }
        }

        if (logFiles.size() == 0) {
            currentFile = createFileName();
        }
        else {
            // Appending resumes in the newest existing file instead of starting a new one.
            currentFile = logFiles.getLast();
        }
    }

    public void rotate() throws KonyException {

        // The cached writer still points at the old file; clearing it lets getWriter open the new
        // one.
        closeWriter();

        currentFile = createFileName();

        // delete old logs which exceeds the maxFiles limit
        writer = getWriter();
        // Each rotation adds exactly one name, so removing one keeps the count at the limit once
        // the limit is reached.
        if (logFiles.size() > this.maxFiles) {
            String s = logFiles.removeFirst();
            File f = new File(s);
            f.delete();
        }

    }

    public String getCurrentFile() {
        return currentFile;
    }

    public String getDirectory() {
        return this.directory;
    }

    public FileWriter getWriter() throws KonyException {

        String filePath = getCurrentFile();
        if (writer != null) {
            return writer;
        }
        else {
            try {
                writer = new FileWriter(filePath, true);
            }
            catch (IOException e) {
                throw new KonyException(304, e.getMessage(),
                                        e.getCause());
            }
        }
        return writer;
    }

    public void closeWriter() throws KonyException {
        try {
            if (writer != null) {
                writer.close();
            }
            // Reached only if close succeeds; if close throws, the writer reference is kept.
            writer = null;
        }
        catch (IOException e) {
            throw new KonyException(305, e.getMessage(),
                                    e.getCause());
        }
    }
}
