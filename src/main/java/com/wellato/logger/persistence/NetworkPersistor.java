package com.wellato.logger.persistence;

import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;
import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.DeliveryException;
import com.wellato.logger.error.FormatException;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogFormatter;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.network.LogBuffer;
import com.wellato.logger.network.MockNetwork;
import com.wellato.logger.network.NetworkConfig;
import com.wellato.logger.network.NetworkConnection;
import com.wellato.logger.network.NetworkLogger;

import java.util.List;

/**
 * This class publishes the log statements to the network.
 * 
 * If we were able to post these statements to the network, they are published.
 * If posting to the network has failed, these statements are then queued and 
 * sent after posting again to the network once posting is done.
 * 
 * The network sent is done on a side thread, so this class will provide a 
 * non-blocing way to publish the statements.
 * 
 * @see com.wellato.logger.network.NetworkLogger
 * @see com.wellato.logger.network.LogBuffer
 * @see com.wellato.logger.persistence.AsyncPersistor
 */
public class NetworkPersistor extends AsyncPersistor implements NetworkLogger.Callback {

    /**
     * Shared by all instances. setNetworkPersistor replaces it.
     */
    static protected IPersistor networkConfig;
    private NetworkConnection networkClient;
    
    /**
     * If a network call errors out, we set this to true so we attempt to flush messages once a subsequent
     * network call succeeds.
     */
    private boolean pendingFlush = false;

    /**
     * With a null persistor only the static config is stored, and no client is selected.
     */
    public static void setNetworkPersistor(IPersistor config, NetworkPersistor persistor) {
        networkConfig = config;
        if(persistor != null) {
            persistor.applyConfig();
        }
    }

    /**
     * Null or empty values leave the existing settings unchanged. A null mock flag leaves
     * networkClient as it is, and sendToNetwork then falls back to NetworkLogger.
     */
    private void applyConfig(){
        NetworkPersistorConfig config = (NetworkPersistorConfig) networkConfig;
        if(config != null) {
            String url = config.getUrl();
            if(url != null && !url.isEmpty()) {
                NetworkConfig.setUrl(url);
            }
            
            Integer bufferSize = config.getBufferSize();
            if (bufferSize != null){
                NetworkConfig.setBufferSize(bufferSize);
            }
            Boolean shouldMockNetworkCalls = config.getShouldMockNetworkCalls();
            if(shouldMockNetworkCalls != null) {
                selectNetworkClient(shouldMockNetworkCalls);
            }
        }
    }
    
    private void selectNetworkClient(boolean shouldMockNetworkCalls) {
         if(shouldMockNetworkCalls) {
            networkClient = MockNetwork.getInstance();
        } else {
            networkClient = NetworkLogger.getInstance();
        }
    }

    /**
     * Posting the given message to the network.
     * @param logString - the string to be posted
     * @throws DeliveryException - in case of no network config is set, this 
     * exception will be thrown.
     */
    private void sendToNetwork(String logString) throws DeliveryException {
        // The client is resolved lazily. When nothing was selected and NetworkLogger has no
        // instance, sending fails with code 200.
        if(networkClient ==null) {
           if(NetworkLogger.getInstance() ==null) {
              throw new DeliveryException(200, "Config is mandatory for network layer", null, false);
            } else {
               networkClient = NetworkLogger.getInstance();
            }
        
        }
        
            
            // Passes this persistor as the callback, so the outcome arrives through onResult.
            networkClient.send(logString, this);

        
    }
    
    /**
     * In case of posting to the network is failing, we queue the message to a buffer to be posted
     * later.
     * @param logString - the message to be posted later
     */
    private void queueMessage(String logString) {
        // The buffer is a shared singleton. pendingFlush makes the next successful send drain it.
        LogBuffer.getInstance().add(logString);
        this.pendingFlush = true;
    }

    /**
     * Once posting to the network has started failing, the above method will be called for storing the 
     * messages in the buffer. Once we are up again, posting should start again with respect to the messages
     * in this queue.
     */
    private void flushQueue() {
        try {
            // Drains until poll returns null. A DeliveryException stops the drain and leaves the
            // remaining entries in the buffer.
            while(true) {
                    String logString = LogBuffer.getInstance().poll();
                    if (logString != null) {
                        sendToNetwork(logString);
                    } else {
                        break;
                    }
            }
        } catch(DeliveryException e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Called for formatting the given statement to a string
     * @param st - statement to be formatted
     * @return - string which was formatted 
     * @throws FormatException in case of format failures.
     */
    public StringBuilder formatStatement(LogStatement st) throws FormatException {
        try {
            // Formats with true, while the file, console, callback and listener persistors pass
            // false.
            return LogFormatter.format(st, true);
        } catch(KonyException e) {
            throw new FormatException(e, false);
        }
    }

    /**
     * Posts the given statement to the network.
     */
    public void send(String logString) throws DeliveryException {
        sendToNetwork(logString);
    }

    /**
     * The main method which has the logic of persisting statements to network.
     * This method first formats each statement to string, appends a newline character
     * to the string and then writes to the network.
     * We register for the network callbacks and based on that data is flushed
     */
    @Override
    public void persistStatements(List<LogStatement> logStatements) throws KonyException {
        // The whole batch is joined into one newline-separated message. An empty batch sends
        // nothing.
        StringBuilder builder = new StringBuilder();
        for(LogStatement st : logStatements) {
            // A format failure is not caught per statement and ends the whole batch.
            StringBuilder logString = formatStatement(st);
            builder.append(logString).append("\n");
        }
        if(builder.length() != 0) {
            send(builder.toString());
        }
    }

    /**
     * The callback which gets invoked once posting to the network is done
     * success - whether posting completed in success or not
     * log - the log record to be posted successfully
     * 
     * We check if success is false, then queue the message to flush later.
     * On success, we flush the queue.
     */

    @Override
    public void onResult(Boolean success, String log) {

        // The buffer is drained only on a success that follows a failure. The flag is cleared
        // after the drain returns.
        if(success) {
            if(pendingFlush) {
                flushQueue();
                pendingFlush = false;
            }
        } else {
            // The failed message is kept for resending after the next success.
            queueMessage(log);
        }
    }

    @Override
    public void persist(LogStatement statement) {
        
    }

}
