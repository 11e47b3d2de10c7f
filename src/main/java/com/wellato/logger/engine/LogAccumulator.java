/*
 * Buffers log statements and hands them to persistors in two ways. Each incoming statement is
 * added to a batch and is also passed on its own to every persistor's persist. When the statement
 * count or the total message length reaches its limit, flush enqueues the whole batch to every
 * persistor and starts a new one. The persistor list is copy-on-write. Adding to and removing from
 * it also lock on the list, so the duplicate check and the change happen together.
 */
package com.wellato.logger.engine;

import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.persistence.Persistor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class LogAccumulator implements LogStatementSink {

	/**
	 * A limit left at 0 is reached at once, so every added statement flushes straight away.
	 */
	private int statementsLimit;
	private int bytesLimit;
	private int statementCount;
	private int bytesCount;
	private List<LogStatement> statements;
	private List<Persistor> persisters;

	public LogAccumulator(LoggerConfig config) throws KonyException {
		applyConfig(config);
		statements = new ArrayList<>();
		statementCount = 0;
		bytesCount = 0;
        // Copy-on-write, so logging and flushing iterate safely while persistors are added or removed.
        persisters = new CopyOnWriteArrayList<>();
	}

	public void applyConfig(LoggerConfig config) {
        if (config != null) {
            if (config.getBytesLimit() != null) {
                this.bytesLimit = config.getBytesLimit().intValue();
            }
            if (config.getStatementsLimit() != null) {
                this.statementsLimit = config.getStatementsLimit().intValue();
            }
        }
	}

	public synchronized void flush() {
		// An empty batch enqueues nothing, so persistors never get an empty list.
		if (statements.size() == 0) {
			return;
		}

		Hashtable<Object, Object> propertiesHashTable = new Hashtable<>();

		// Persistors get a reference to the live batch list, not a copy.
		propertiesHashTable.put("logStatements", statements);
        for ( Persistor persister : persisters  ) {
            try {
                persister.enqueue(propertiesHashTable);
            }catch( Exception exception) {
                // Failures are caught inside the loop, so one failing persistor does not stop the
                // others from getting the batch.
                LogUtils.logException(new KonyException(302,
                        "Error in persisting in accumulator" + exception.getMessage()));
            }
        }

		// reset swaps in a new list rather than clearing, so the list already handed to persistors
		// keeps its statements.
		reset();
	}
  
	public synchronized void addStatement(LogStatement statement)
			throws KonyException {
		statements.add(statement);
		statementCount++;
		// The byte count is message length in characters. For example, messages of 10 and 15
		// characters give a count of 25.
		bytesCount += statement.getMessage().length(); 
		if (shouldFlush()) {
			flush();
		}
	}

	public void reset() {
		statements = new ArrayList<>();
		statementCount = 0;
		bytesCount = 0;
	}

	public boolean isBytesLimitReached() throws KonyException {
		if (bytesCount >= bytesLimit) {
			return true;
		}
		return false;
	}

	public boolean isStatementsLimitReached() throws KonyException {
		if (statementCount >= statementsLimit) {
			return true;
		}
		return false;
	}

	public boolean shouldFlush() throws KonyException {
		if (isStatementsLimitReached() || isBytesLimitReached()) {
			return true;
		} else {
			return false;
		}
	}

    @Override
    public void process(LogStatement statement) throws KonyException {
        // addStatement may flush before the loop, so a statement that fills the batch is enqueued
        // and then persisted on its own as well.
        addStatement(statement);
        try {
            for ( Persistor persister : persisters  ) {
                persister.persist(statement);
            }
        }catch( Exception exception) {
            // The catch sits outside the loop, so after the first failure the remaining persistors
            // skip this statement.
            LogUtils.throwLoggerException(302,
                    "Error in persisting in accumulator" + exception.getMessage());
        }
    }

    public void addPersisters( ArrayList<Persistor> listOfPersistors) {

        for( Persistor localPersistor : listOfPersistors ) {
            synchronized (persisters) {
                // Only adds a persistor that is not already present, so enabling the same kind
                // twice does not double its output.
                if ( !persisters.contains(localPersistor))
                    persisters.add(localPersistor);
            }
        }
	}

    public void removePersisters( ArrayList<Persistor> listOfPersistors) {

        for( Persistor localPersistor : listOfPersistors ) {
            synchronized (persisters) {
                if ( persisters.contains(localPersistor))
                    persisters.remove(localPersistor);
            }
        }
    }

}
