/*
 * Appends formatted log statements to files in the log folder, rotating to a new file once a size
 * limit is reached. The worker thread from AsyncPersistor calls persistStatements for each queued
 * batch, while setPersistor and refreshConfig may reset the LogFileManager from another thread.
 * The static lock serializes writing, rotating and reinitializing. Limits come from the static
 * config, with defaults of 10 files and 10240 for the size.
 */
package com.wellato.logger.persistence;

import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.DeliveryException;
import com.wellato.logger.error.FormatException;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogFileManager;
import com.wellato.logger.helpers.LogFormatter;
import com.wellato.logger.helpers.LogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public final class FilePersistor extends AsyncPersistor {

    /**
     * Shared by all instances, and read by getMaxFileCount and getMaxFileSize each time the writer
     * is built or refreshed.
     */
    static protected IPersistor persistorConfig;
    private static Object lock = new Object();

    /**
     * Stays null if construction failed, and persistStatements then rejects every batch until
     * refreshConfig builds one.
     */
    private LogFileManager fileWriter;

    public FilePersistor() {
        // The superclass constructor has already started the worker thread, so a batch can reach
        // persistStatements before this assignment.
        initFileWriter();
    }

    private void initFileWriter() {
        try {
            fileWriter = new LogFileManager(LogUtils.getLogFolder(), this.getMaxFileCount(), this.getMaxFileSize());
        } catch(KonyException e) {
            LogUtils.logException(e);
        } catch (Exception e){
            LogUtils.logDebug("Error in creating file persistor " + e.getMessage());
        }
    }

    public static void setPersistor(IPersistor config, FilePersistor persistor) {
        persistorConfig = config;
        if(persistor != null) {
            persistor.refreshConfig();
        }
    }
    
    /**
     * Reuses the existing manager when there is one, reinitializing it under the lock so that no
     * write or rotation runs meanwhile.
     */
    public void refreshConfig() {

        synchronized(lock) {
            try {
                if(fileWriter == null) {
                    initFileWriter();
                } else {
                    fileWriter.initialize(LogUtils.getLogFolder(), this.getMaxFileCount(), this.getMaxFileSize());
                }

            } catch(KonyException e) {
                LogUtils.logException(e);
            }catch (Exception e){
                LogUtils.logDebug("Error in updating file config " + e.getMessage());
            }
        }
    }

    @Override
    public void persist(LogStatement st) {

    }

    public StringBuilder formatStatement(LogStatement st) throws FormatException {
        try {
            return LogFormatter.format(st, false);
        } catch(KonyException e) {
            throw new FormatException(e, false);
        }
    }

    @Override
    public void persistStatements(List<LogStatement> logStatements) throws KonyException {
        // Without a writer (no log folder yet) the batch is lost, and refreshConfig makes one later.
        if (fileWriter == null) {
            throw new KonyException(304, "No log file writer");
        }
        // Starts from the current file's length so the limit counts what is already on disk, and
        // line lengths are then added in characters.
        long accumulatedSize = new File(fileWriter.getCurrentFile()).length();
        StringBuilder builder = new StringBuilder();
        for(LogStatement st : logStatements) {
            try {
                StringBuilder logStr = formatStatement(st);
                builder.append(logStr).append("\n");
                accumulatedSize += logStr.length() + 1;
                // Example: with a 10000-long file, a 10240 limit and a 300-character line, the
                // total reaches 10301, so the buffer is written, the count reset and the file
                // rotated before the next line.
                if(accumulatedSize >= fileWriter.maxFileSize) {
                    writeToFile(builder.toString());
                    builder.setLength(0);
                    accumulatedSize = 0;
                    // if the rotate condition is satisfied, lock and rotate
                    synchronized(lock) {
                        fileWriter.rotate();
                    }
                }
            } catch(FormatException fe) {
                handleFormatError(fe);
            } catch(DeliveryException de) {
                handleDeliveryError(de);
            }
        }
        // Skips the final write when a rotation has just emptied the buffer.
        if(accumulatedSize != 0) {
            writeToFile(builder.toString());
        }
    }

    /**
     * A KonyException becomes a DeliveryException. Any other exception is printed and not
     * rethrown.
     */
    public void writeToFile(String logString) throws DeliveryException {
        try {
            synchronized(lock) {
                writeTo(fileWriter.getWriter(), logString);
            }
        } catch(KonyException e) {
            throw new DeliveryException(e, false);
        }catch (Exception e){
            e.printStackTrace();
        }
       
    }

    /**
     * Flushes after every write, and an IOException becomes a KonyException with code 303 carrying
     * the IOException's message and cause.
     */
    public void writeTo(FileWriter fileWriter, String logString) throws KonyException {
        try {
            fileWriter.write(logString);
            fileWriter.flush();
        } catch(IOException e) {
            throw new KonyException(303,
                    e.getMessage(), e.getCause());
        }
    }

    public int getMaxFileCount() {
        FilePersistorConfig config = (FilePersistorConfig) persistorConfig;
        // A null config and a null value both fall back to 10.
        Integer maxCount = null;
        if(config != null ) {
            maxCount = config.getMaxNumberOfLogFiles();
        }
        if(maxCount == null ) {
            maxCount = 10;
        }
        return maxCount;
    }

    public int getMaxFileSize() {
        FilePersistorConfig config = (FilePersistorConfig) persistorConfig;
        Integer maxFileSize = null;
        if(config != null ) {
            maxFileSize = config.getMaxFileSize();
        }
        if(maxFileSize == null ) {
            maxFileSize = 1024 * 10;
        }

        return maxFileSize;
    }

}
