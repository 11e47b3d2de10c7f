package com.wellato.logger.Constants;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class LoggerConstants {

    /**
     * One activation bit each, so codes below 1 << size are valid.
     */
    public static final List<PersisterType> PERSISTERS_AVAILABLE =
            Collections.unmodifiableList(Arrays.asList(PersisterType.values()));

    private LoggerConstants() {
    }
}
