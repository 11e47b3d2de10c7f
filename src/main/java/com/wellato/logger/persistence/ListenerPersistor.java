/*
 * Formats each queued batch into strings and passes them as one list to a native LogListener, on
 * the worker thread started by AsyncPersistor. Because persist is empty, batches only arrive
 * through enqueue.
 */
package com.wellato.logger.persistence;

import com.wellato.logger.UserHelperClasses.LogListener;
import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.FormatException;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogFormatter;
import com.wellato.logger.helpers.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This layer passes the formatted log statements to a user-set
 * native LogListener.
 */
final public class ListenerPersistor extends AsyncPersistor {

    /**
     * While it is null, batches are still formatted but then dropped.
     */
    LogListener listener;

    public void setListener(LogListener listener) {
        this.listener = listener;
    }

    @Override
    public void persistStatements(List<LogStatement> statements) throws KonyException {

        List <String> list = new ArrayList<>();
        for(LogStatement st : statements) {
            // A FormatException here escapes and drops the whole batch before the listener is
            // called.
            StringBuilder builder = formatStatement(st);
            list.add(builder.toString());
        }
        if(listener != null) {
            try {
                listener.listen(list);
            } catch(Exception e) {
                // Do not allow user set listeners to crash the app
                LogUtils.logDebug("Exception occured while executing native callback " + e.toString());
            }
        }
    }

    /**
     * Any KonyException from formatting is rethrown as a FormatException.
     */
    public StringBuilder formatStatement(LogStatement st) throws FormatException {
        try {
            return LogFormatter.format(st, false);
        } catch(KonyException e) {
            throw new FormatException(e, false);
        }
    }

    @Override
    public void persist(LogStatement st) throws KonyException {

    }

}
