/*
 * Tests file rotation end to end through the native facade, with a 400 size limit and two files
 * kept. It then tests LogFileManager directly on a temporary folder of seeded names.
 */
package com.wellato.logger;

import static com.wellato.logger.TestSupport.eventually;
import static com.wellato.logger.TestSupport.logFileText;
import static com.wellato.logger.TestSupport.logFiles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.helpers.LogFileManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** The file persistor's rotation by size and count. */
@RunWith(RobolectricTestRunner.class)
public class FileRotationTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rotatesAtTheSizeAndKeepsTheNewestFiles() throws Exception {
        KonyNativeFacade logger = new KonyNativeFacade("rotApp", TestSupport.appContext());
        FilePersistorConfig config = new FilePersistorConfig();
        config.setMaxFileSize(400);
        config.setMaxNumberOfLogFiles(2);
        KonyNativeFacade.setPersisterConfig(config);
        KonyNativeFacade.setLogLevel(LogLevel.INFO);
        KonyNativeFacade.activatePersistors(1);
        // Starting at 10 keeps every message two digits long, so a check for "rotate-10" cannot
        // match any other statement.
        for (int i = 10; i < 30; i++) {
            logger.logInfo("rotate-" + i);
        }
        KonyNativeFacade.flush();

        eventually("the last line", () -> logFileText().contains("rotate-29"));
        // Twenty formatted lines pass 400 more than once, so only the two newest files remain and
        // the first line's file is gone.
        assertEquals(Arrays.toString(logFiles()), 2, logFiles().length);
        assertFalse(logFileText().contains("rotate-10"));
        for (File file : logFiles()) {
            assertTrue(file.getName().matches("KonyLogger_\\d+\\.log"));
            // A file may go past the limit by the line that crossed it, so the bound allows 250
            // more.
            assertTrue(file + " is past the size by more than a line", file.length() < 400 + 250);
        }
    }

    @Test
    public void managerDeletesTheOldestNamesPastTheLimit() throws Exception {
        // The seeded names carry 15-digit stamps like the logger's own. The lower-case name ending
        // in .LOG is still counted as a log file, and other.log never is.
        String old = "KonyLogger_00000000000000";
        for (String name : new String[] {old + "1.log", "konylogger_00000000000000" + "2.LOG", old + "3.log", "other.log"}) {
            assertTrue(new File(folder.getRoot(), name).createNewFile());
        }
        String directory = folder.getRoot().getPath() + "/";
        LogFileManager manager = new LogFileManager(directory, 2, 100);
        // With three log files and two kept, the newest becomes current and the oldest is deleted
        // on construction.
        assertEquals(directory + old + "3.log", manager.getCurrentFile());
        assertFalse(new File(folder.getRoot(), old + "1.log").exists());

        // Two rotations in a row get two new names, each sorting after the last.
        manager.rotate();
        String first = manager.getCurrentFile();
        manager.rotate();
        String second = manager.getCurrentFile();
        assertTrue(first.compareTo(directory + old + "3.log") > 0);
        assertTrue(second.compareTo(first) > 0);
        manager.closeWriter();
        // After the rotations only the two new files and the unrelated name remain; both older log
        // files were removed.
        String[] left = folder.getRoot().list();
        Arrays.sort(left);
        assertEquals(Arrays.asList(new File(first).getName(), new File(second).getName(), "other.log"),
                Arrays.asList(left));
    }
}
