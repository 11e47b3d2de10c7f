/*
 * Receives each log statement from the processor; LogAccumulator implements it.
 */
package com.wellato.logger.engine;

import com.wellato.logger.error.KonyException;

public interface LogStatementSink {
    void process(LogStatement statement) throws KonyException;
}
