/*
 * Checks when LogAccumulator hands its buffer to its persistors. Each accumulator is built with a
 * statements limit and a bytes limit and gets one recording persistor, which ignores persist() and
 * stores in batches each "logStatements" list that enqueue() receives. The tests check a flush at
 * the statements limit, that flush() on an empty buffer adds no batch, a flush at the byte limit,
 * and that adding and removing persistors from another thread while statements are processed
 * raises no exception.
 */
package com.wellato.logger.engine;

import static org.junit.Assert.assertEquals;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.persistence.Persistor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** The accumulator's limits, which flush its buffer to the persistors. */
@RunWith(RobolectricTestRunner.class)
public class LogAccumulatorTest {

    /**
     * JUnit makes a new test instance for each test, so each test starts with an empty list.
     */
    private final List<List<?>> batches = new ArrayList<>();

    private LogAccumulator accumulator(int statementsLimit, int bytesLimit) throws Exception {
        LoggerConfig config = new LoggerConfig();
        config.setStatementsLimit(statementsLimit);
        config.setBytesLimit(bytesLimit);
        LogAccumulator accumulator = new LogAccumulator(config);
        accumulator.addPersisters(persistors());
        return accumulator;
    }

    private ArrayList<Persistor> persistors() {
        ArrayList<Persistor> persistors = new ArrayList<>();
        persistors.add(new Persistor() {
            @Override
            public void persist(LogStatement statement) {
            }

            @Override
            public void enqueue(Hashtable<Object, Object> statements) {
                // Each flush stores the list it delivers, so the number of entries counts the
                // batches and each entry's size counts its statements.
                batches.add((List<?>) statements.get("logStatements"));
            }
        });
        return persistors;
    }

    private static LogStatement statement(String message) throws Exception {
        Hashtable<Object, Object> table = new Hashtable<>();
        table.put("message", message);
        return new LogStatement("acc", LogLevel.INFO, table);
    }

    @Test
    public void statementsLimitFlushesTheWholeBufferOnce() throws Exception {
        // With a limit of 3, the third statement flushes all three; "four" then stays buffered
        // until the first flush(), and the second flush has nothing to send, so there are two
        // batches.
        LogAccumulator accumulator = accumulator(3, 1000);
        accumulator.process(statement("one"));
        accumulator.process(statement("two"));
        assertEquals(0, batches.size());
        accumulator.process(statement("three"));
        assertEquals(1, batches.size());
        assertEquals(3, batches.get(0).size());

        accumulator.process(statement("four"));
        accumulator.flush();
        accumulator.flush();
        assertEquals(2, batches.size());
        assertEquals(1, batches.get(1).size());
    }

    @Test
    public void persistorsAddedAndRemovedWhileLoggingFailNoStatement() throws Exception {
        // Besides the persistor from accumulator(), 50 more lists are added, and with a limit of
        // 50 the loop below flushes many times while another thread keeps adding and removing one
        // more list.
        LogAccumulator accumulator = accumulator(50, 1_000_000);
        for (int i = 0; i < 50; i++) {
            accumulator.addPersisters(persistors());
        }
        ArrayList<Persistor> toggled = persistors();
        Thread toggler = new Thread(() -> {
            for (int i = 0; i < 20_000; i++) {
                accumulator.addPersisters(toggled);
                accumulator.removePersisters(toggled);
            }
        });
        toggler.start();
        LogStatement statement = statement("race");
        // The test fails only if process() throws; it keeps logging for as long as the toggling
        // thread runs.
        while (toggler.isAlive()) {
            accumulator.process(statement);
        }
    }

    @Test
    public void bytesLimitCountsMessageCharacters() throws Exception {
        // With a limit of 10, "12345" (5 characters) leaves the buffer alone, and "67890" brings
        // the total to 10, which the test expects to cause a flush.
        LogAccumulator accumulator = accumulator(100, 10);
        accumulator.process(statement("12345"));
        assertEquals(0, batches.size());
        accumulator.process(statement("67890"));
        assertEquals(1, batches.size());
    }
}
