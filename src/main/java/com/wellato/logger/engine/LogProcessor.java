/*
 * Passes each log statement to the registered sinks in the order they were added. It also holds
 * the current log level. Every change of level is mirrored into the static
 * KonyLoggerCore.logLevel, which starts at NONE.
 */
package com.wellato.logger.engine;

import com.wellato.logger.Constants.LogLevel;
import com.wellato.logger.Core.KonyLoggerCore;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.error.KonyException;

import java.util.ArrayList;
import java.util.List;

public final class LogProcessor {
	
	private List<LogStatementSink> sinks;
	private Integer level;  

	public LogProcessor() {
        this.level = LogLevel.NONE.getLogLevelValue();
		// The instance field and the static field are set together so that readers of either see
		// the same level.
		KonyLoggerCore.logLevel = LogLevel.NONE.getLogLevelValue();
		sinks = new ArrayList<>();
	}

	public LogProcessor(LoggerConfig config) throws KonyException {
		this();
        if ( config != null ) {
            if ( config.getLogLevel() != null ) {
                // A null level in the config keeps NONE from the default constructor.
                setLogLevel(config.getLogLevel());
            }
        }
    }
    
    public void process(LogStatement statement) throws KonyException {
		for (LogStatementSink sink : sinks) {
			sink.process(statement);
		}
	}

	public void addSink(LogStatementSink sink) {
		sinks.add(sink);
	}

    public void setLogLevel( LogLevel level) {
        this.level = level.getLogLevelValue();
        KonyLoggerCore.logLevel = level.getLogLevelValue();
    }

    public int getLogLevel() {
        return this.level;
    }

}
