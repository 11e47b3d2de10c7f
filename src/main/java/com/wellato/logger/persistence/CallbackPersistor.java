/*
 * Formats each queued batch of log statements into strings and hands them, as one Vector, to a
 * script callback on the worker thread started by AsyncPersistor. Because persist is empty,
 * batches only arrive through enqueue.
 */
package com.wellato.logger.persistence;

import com.wellato.logger.engine.LogStatement;
import com.wellato.logger.error.FormatException;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogFormatter;
import com.wellato.logger.helpers.LogUtils;
import com.konylabs.vm.Function;

import java.util.List;
import java.util.Vector;

/**
 * This class passes the formatted log statements to a JS callback function.
 * 
 * In this class, this is done on a side thread, so the callback calls 
 * are non-blocking. 
 * @see com.wellato.logger.persistence.AsyncPersistor
 */
public class CallbackPersistor extends AsyncPersistor {

    /**
     * Stays null until setCallback runs, and while it is null each batch is formatted and then
     * dropped.
     */
    Object callback;

    public void setCallback(Object jsFunction) {
        callback = jsFunction;
    }

    @Override
    public void persistStatements(List<LogStatement> logStatements) throws KonyException {
        Vector<String> list = new Vector<String>();
        for(LogStatement st : logStatements) {
        	// A FormatException here is not caught, so it abandons the whole batch before the
        	// callback runs and reaches the worker loop.
        	StringBuilder value = formatStatement(st);
            list.add(value.toString());
        }
        if(callback != null) {
            try {
                Object[] funcParams = new Object[1];
                funcParams[0] = list;
                ((Function) callback).execute(funcParams);
            } catch(Exception e) {
                // A callback that is not a Function fails the cast and is caught here too, so no
                // callback error reaches the worker loop.
                LogUtils.logDebug("Exception occured while executing js callback " + e.toString());
            }
        }
    }
    
    public StringBuilder formatStatement(LogStatement st) throws FormatException {
        try {
            return LogFormatter.format(st, false);
        } catch(KonyException e) {
            throw new FormatException(e, false);
        }
    }

    @Override
    public void persist(LogStatement statement) throws KonyException {  
    }
}
