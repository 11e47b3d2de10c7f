package com.wellato.logger.UserHelperClasses;

import java.util.List;

/**
 * Receives each flushed batch as formatted lines.
 */
public interface LogListener {
    void listen(List<String> logStatements);
}
