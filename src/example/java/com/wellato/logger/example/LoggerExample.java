/*
 * Runs the logger end to end with Robolectric standing in for the Android host. It gives the host
 * its app context, then logs through a native logger built from a LoggerConfig and a script logger
 * built from a dictionary. Each logger logs one line below its threshold. A script callback is
 * subscribed before the flush. The persistors write on their own threads, so the example polls the
 * log folder until the last script line appears. It then prints the console lines captured for
 * both tags and the whole log file.
 */
package com.wellato.logger.example;

import android.content.Context;

import com.konylabs.android.KonyMain;
import com.konylabs.vm.Function;
import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyJSFacade;
import com.wellato.logger.Core.KonyNativeFacade;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.helpers.LogUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.Hashtable;

/**
 * An example, not a test: it does the host's part with Robolectric as the Android host, logs
 * through both facades, and prints the log file, the console and the script callback.
 * Run it with: mvn -B test -Dtest=LoggerExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LoggerExample {

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        KonyMain.setAppContext(context);

        // The config goes to the native facade's constructor below. 1 | 2 sets the FILE and
        // CONSOLE bits from PersisterType, so both persistors take the native lines.
        LoggerConfig config = new LoggerConfig();
        config.setAppID("exampleApp");
        config.setAppVersion("1.0");
        config.setLogLevel(LogLevel.DEBUG);
        config.setActivatedPersistorList(1 | 2);
        KonyNativeFacade nativeLogger = new KonyNativeFacade("native", config, context);
        nativeLogger.logInfo("native info");
        nativeLogger.logDebug("native debug");
        // TRACE is 1 and DEBUG is 2, so under the DEBUG threshold set above this line is dropped
        // while the two before it pass.
        nativeLogger.logTrace("native trace, below DEBUG, dropped");

        // The script config is a dictionary of the shape the script host passes. Its logLevel of
        // 4.0 is INFO's value, which is why the debug line further down is dropped.
        Hashtable<Object, Object> filter = new Hashtable<>();
        filter.put("logLevel", 4.0);
        Hashtable<Object, Object> scriptConfig = new Hashtable<>();
        scriptConfig.put("logFilterConfig", filter);
        scriptConfig.put("activatedPersistorList", 1 | 2);
        KonyJSFacade scriptLogger = new KonyJSFacade("script", scriptConfig);
        // The callback gets each flushed batch as args[0], an iterable of formatted lines, so it
        // has to be subscribed before the flush below to see the script lines.
        KonyJSFacade.subscribeLogListener(new Function() {
            @Override
            public Object execute(Object[] args) {
                for (Object line : (Iterable<?>) args[0]) {
                    System.out.println("script callback: " + line);
                }
                return null;
            }
        });
        scriptLogger.logInfo(message("script info"));
        scriptLogger.logWarning(message("script warning"));
        scriptLogger.logDebug(message("script debug, below INFO, dropped"));
        KonyJSFacade.flush();

        // The persistors write on their own threads: wait for the file's last line.
        File logFile = null;
        // The loop makes up to 100 tries 50 ms apart, about 5 seconds in all. Each try takes the
        // first entry the log folder lists and stops once its text holds the last script line.
        for (int i = 0; i < 100 && (logFile == null || !Files.readString(logFile.toPath()).contains("script warning")); i++) {
            Thread.sleep(50);
            File[] files = new File(LogUtils.getLogFolder()).listFiles();
            logFile = files == null || files.length == 0 ? null : files[0];
        }
        for (String tag : new String[] {"native", "script"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                // item.type is the Android priority, and the string maps it by index: Log.INFO is
                // 4, which picks 'I'. Indexes 0 and 1 are unused spaces.
                System.out.println("console " + "  VDIWEF".charAt(item.type) + "/" + tag + ": " + item.msg);
            }
        }
        System.out.println("log file " + logFile + ":");
        for (String line : Files.readAllLines(logFile.toPath())) {
            System.out.println("  " + line);
        }
    }

    private static Hashtable<Object, Object> message(String text) {
        Hashtable<Object, Object> message = new Hashtable<>();
        message.put("message", text);
        return message;
    }
}
