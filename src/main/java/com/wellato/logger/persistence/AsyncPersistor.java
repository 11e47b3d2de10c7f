package com.wellato.logger.persistence;

import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.DeliveryException;
import com.wellato.logger.error.FormatException;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogUtils;

import java.util.Hashtable;
import java.util.List;

/**
 * This is an abstract class which contains the common logic between
 * all the persistors which are running on a separate thread.
 * 
 * This class allows to queue the log statements to be persisted 
 * and persisting these statements is run on a separate thread.
 * 
 * All the persistors that queue the log statements should extend
 * from this class.
 */
public abstract class AsyncPersistor implements Persistor, Runnable {

  protected LogQueue queue = null;
  
  Thread thread = null;
  /**
   * The worker thread starts here, before any subclass constructor body runs. It only reaches
   * persistStatements once a batch has been queued, because dequeue blocks until then.
   */
  public AsyncPersistor() {
    queue = new LogQueue();
    thread = new Thread(this);
    // Each worker thread is named after the concrete persistor class, so every persistor's thread
    // can be told apart.
    thread.setName(getClass().getName());
    thread.start();
  }

  @SuppressWarnings("unchecked")
  private void dispatchStatements(Hashtable<Object, Object> statements)
      throws KonyException {
    // A batch is a Hashtable whose "logStatements" key holds a List<LogStatement>. If that key is
    // missing, null is passed to persistStatements.
    List<LogStatement> logBuffer = (List<LogStatement>) statements.get("logStatements");
    persistStatements(logBuffer);

  }

  @Override
  public synchronized void enqueue(Hashtable<Object, Object> statements) {
    queue.enqueue(statements);
  }

  @Override
  public void run() {
    // A KonyException from one batch is logged and the loop moves on to the next batch without
    // retrying it. The loop ends when interrupted.
    while(!Thread.interrupted()) {
      try {
        Hashtable<Object, Object> statements = queue.dequeue();
        if(statements != null) {
          dispatchStatements(statements);
        }

      } catch(KonyException e) {
        LogUtils.logException(e);
      } catch(InterruptedException e) {
        LogUtils.logDebug("Persister Queue Dequeue Interrupted");
        break;
      }
    }
  }

  /**
   * All the persistors need to implement this method.
   * 
   * Some class just process the log statements differently based on the
   * persister. All these classes should override this method and implement the 
   * logic there to persist differently.
   * 
   * @param logs - list of log statements to be logged
   * @throws KonyException
   */
  abstract public void persistStatements(List<LogStatement> logs)
      throws KonyException;

  /**
   * Given the type of error, this class either swallows the exception or
   * throws this exception to be retried
   * @param fe - error which should be handled
   * @throws KonyException
   */
  protected void handleFormatError(FormatException fe)
      throws KonyException {
    // Non-retryable errors are logged and swallowed, so the rest of the batch goes on. Retryable
    // ones are rethrown, which abandons the rest of the batch.
    if(fe.isRetryable() == false) {
      LogUtils.logException(fe);
    } else {
      throw fe;
    }
  }
  
  /**
   * Given the type of error, this class either swallows the exception or
   * throws this exception to be retried
   * @param de - error which should be handled
   * @throws KonyException
   */

  protected void handleDeliveryError(DeliveryException de)
      throws KonyException {
    if(de.isRetryable() == false) {
      LogUtils.logException(de);
    } else {
      throw de;
    }
  }
}
