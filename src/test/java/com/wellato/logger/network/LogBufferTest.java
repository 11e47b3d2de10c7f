/*
 * Checks that a LogBuffer sized 2 drops its oldest entry when a third is added, returns entries in
 * insertion order, and gives null once it is empty.
 */
package com.wellato.logger.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LogBufferTest {

    @Test
    public void fullBufferDropsTheOldestEntry() {
        NetworkConfig.setBufferSize(2);
        LogBuffer buffer = LogBuffer.getInstance();
        buffer.add("first");
        buffer.add("second");
        buffer.add("third");
        assertEquals("second", buffer.poll());
        assertEquals("third", buffer.poll());
        assertNull(buffer.poll());
    }
}
