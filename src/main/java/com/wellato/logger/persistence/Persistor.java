/*
 * Contract shared by every persistor: take one statement directly, or a batch table through
 * enqueue.
 */
package com.wellato.logger.persistence;

import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.KonyException;

import java.util.Hashtable;

/**
 * All the persistors must implement this interface.
 *
 */
public interface Persistor {

    public void persist(LogStatement statement) throws KonyException;

    public void enqueue(Hashtable<Object, Object> statements);

}
