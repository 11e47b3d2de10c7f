package com.wellato.logger;

import static org.junit.Assert.fail;

import android.content.Context;
import android.content.ContextWrapper;

import com.wellato.logger.helpers.LogUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Waits for the persistors' worker threads, and reads what they wrote. */
public final class TestSupport {

    private static Context appContext;

    private TestSupport() {
    }

    /**
     * The app's context, as the library keeps it from its first test on. Robolectric moves the
     * external files dir with each test, while an app's stays put, so this one keeps the first.
     */
    public static synchronized Context appContext() throws IOException {
        if (appContext == null) {
            File filesDir = Files.createTempDirectory("external-files").toFile();
            appContext = new ContextWrapper(RuntimeEnvironment.getApplication()) {
                @Override
                public File getExternalFilesDir(String type) {
                    return filesDir;
                }
            };
        }
        return appContext;
    }

    /** Also runs what the main looper was handed, such as the request library's responses. */
    public static void eventually(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /** The library's log files, oldest first. */
    public static File[] logFiles() {
        File[] files = new File(LogUtils.getLogFolder()).listFiles();
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }

    public static String logFileText() {
        StringBuilder text = new StringBuilder();
        for (File file : logFiles()) {
            try {
                text.append(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }
        return text.toString();
    }

    /** The platform log's entries under a tag, as "type message". */
    public static List<String> consoleLines(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.type + " " + item.msg);
        }
        return lines;
    }

    public static boolean anyContains(List<String> lines, String text) {
        for (String line : lines) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A script dictionary from its keys and values, in turn. */
    public static Hashtable<Object, Object> dict(Object... keysAndValues) {
        Hashtable<Object, Object> dict = new Hashtable<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            dict.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return dict;
    }

    /** A script message dictionary. */
    public static Hashtable<Object, Object> messageDict(String message) {
        return dict("message", message);
    }
}
