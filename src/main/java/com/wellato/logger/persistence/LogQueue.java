package com.wellato.logger.persistence;

import java.util.Hashtable;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * This is the class which has all the logic in queuing the log statements
 * and dequeuing them to be persisted to the respective mediums.
 *
 */
public class LogQueue {
    /**
     * Unbounded and FIFO, so add never blocks. Adding null throws NullPointerException.
     */
    BlockingQueue <Hashtable<Object,Object> > queue = new LinkedBlockingQueue <Hashtable <Object, Object> > ();

    public void enqueue(Hashtable<Object, Object> statements) {
        queue.add(statements);
    }

    public Hashtable<Object ,Object> dequeue() throws InterruptedException {
        // Blocks until a batch is available. An interrupt throws InterruptedException, which ends
        // the AsyncPersistor run loop.
        return queue.take();
    }
}
