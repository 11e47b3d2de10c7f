/*
 * Writes each log statement to the platform log at the statement's own level, one statement per
 * queued batch. persist wraps the statement and puts it on the queue, and the worker thread from
 * AsyncPersistor then formats and writes it.
 */
package com.wellato.logger.persistence;

import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.DeliveryException;
import com.wellato.logger.error.FormatException;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogFormatter;
import com.wellato.logger.helpers.LogUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class ConsolePersistor extends AsyncPersistor {

  /**
   * Does nothing, so calling it applies no settings to the console persistor.
   */
  public static void setPersistor(IPersistor config) {

  }

  @Override
  public void persistStatements(List<LogStatement> logStatements) throws KonyException {
    // A non-retryable error is logged and the loop goes on, while a retryable one is rethrown,
    // which ends this batch and leaves the remaining statements unwritten.
    for(LogStatement st : logStatements) {
      try {
        StringBuilder builder = formatStatement(st);
        writeStatement(st, builder.toString());
      } catch(FormatException fe) {
        handleFormatError(fe);
      } catch(DeliveryException de) {
        handleDeliveryError(de);
      }
    }

  }

  public StringBuilder formatStatement(LogStatement st) throws FormatException {
    try {
      return LogFormatter.format(st, false);
    } catch(KonyException e) {
      // Wrapped as a FormatException so that persistStatements routes it through
      // handleFormatError.
      throw new FormatException(e, false);
    }
  }
  
  public void writeStatement(LogStatement st, String logString) throws DeliveryException {
    LogUtils.logAtLevel(st.getLoggerName(), st.getLevel(), logString);
  }

  // Statements are put on the queue directly by persist, so external enqueue calls are ignored
  @Override
  public void enqueue(Hashtable<Object, Object> statements) {

  }

  @Override
  public void persist(LogStatement st) throws KonyException {
    // The key must match the one AsyncPersistor's dispatchStatements reads, which expects a list
    // of statements under it.
    Hashtable<Object, Object> statements = new Hashtable<Object, Object>();
    List<LogStatement> logBuffer = new ArrayList<LogStatement>();
    logBuffer.add(st);
    statements.put("logStatements", logBuffer);
    queue.enqueue(statements);
  }

}
