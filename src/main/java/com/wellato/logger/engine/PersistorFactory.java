/*
 * Creates persistors lazily and keeps one shared instance per kind in static fields. Repeated
 * calls for the same kind return the same object, so the accumulator's duplicate check and removal
 * find it. A type mask selects console, file and network persistors. Listener and callback
 * persistors are reconfigured with whatever listener or object is passed in. Every public method
 * is synchronized on the class, so lazy creation and setter calls do not interleave.
 */
package com.wellato.logger.engine;

import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LogListener;
import com.wellato.logger.error.KonyException;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.persistence.CallbackPersistor;
import com.wellato.logger.persistence.ConsolePersistor;
import com.wellato.logger.persistence.FilePersistor;
import com.wellato.logger.persistence.ListenerPersistor;
import com.wellato.logger.persistence.NetworkPersistor;
import com.wellato.logger.persistence.Persistor;

import java.util.ArrayList;

public final class PersistorFactory {

    static ConsolePersistor consolePersistor = null;
    static NetworkPersistor networkPersistor = null;
    static FilePersistor filePersistor = null;
    static ListenerPersistor listenerPersistor = null;
    static CallbackPersistor objectPersistor = null;

    // types: 1 = file system, 2 = console, 4 = network
    public synchronized static void addPersistor(IPersistor iPersistor) throws KonyException{
        if ( iPersistor != null ) {
            // The type must be exactly one of the single values; a combined mask such as 3 reaches
            // the default case.
            switch(iPersistor.getType()) {
                case 1:
                    if ( filePersistor == null ) {
                        filePersistor = new FilePersistor();
                    }
                    FilePersistor.setPersistor( iPersistor, filePersistor);
                    break;

                case 2:
                    // Console is the only type that creates no shared instance here, because only
                    // the static setter is called.
                    ConsolePersistor.setPersistor(iPersistor);
                    break;

                case 4:
                    if ( networkPersistor == null ) {
                        networkPersistor = new NetworkPersistor();
                    }
                    NetworkPersistor.setNetworkPersistor(iPersistor, networkPersistor);
                    break;

                default:
                    // Unsupported types are reported as code 205 with the type in the message.
                    throwUnsupportedType(iPersistor.getType());
            }
        } else {
            // A null persistor is reported as type -1.
            throwUnsupportedType(-1);
        }
	}

    public synchronized static ArrayList<Persistor> getPersistors(int type) {

        ArrayList<Persistor> listOfPersistors = new ArrayList<Persistor>();

        // Only the low 8 bits are tested. For example, 258 becomes 2 and selects the console only,
        // and 0 returns an empty list.
        byte currentType = (byte) type;

        if (( currentType & 2) == 2) {
            if (consolePersistor == null) {
                consolePersistor = new ConsolePersistor();
            }
            // The list is always ordered console, then file, then network. For example, 7 yields
            // all three in that order.
            listOfPersistors.add(consolePersistor);
        }

        if (( currentType & 1) == 1) {
            if (filePersistor == null) {
                filePersistor = new FilePersistor();
            }
            listOfPersistors.add(filePersistor);
        }

        if (( currentType & 4) == 4) {
            if (networkPersistor == null) {
                networkPersistor = new NetworkPersistor();
            }
            listOfPersistors.add(networkPersistor);
        }

        return listOfPersistors;
    }

    public synchronized static ArrayList<Persistor> getListenerPersistors(LogListener listener) {

        ArrayList<Persistor> listOfListenerPersistors = new ArrayList<Persistor>();

        if (listenerPersistor == null) {
            listenerPersistor = new ListenerPersistor();
        }
        // The listener on the shared instance is replaced, so later listeners override earlier
        // ones, and null clears it.
        listenerPersistor.setListener(listener);
        listOfListenerPersistors.add(listenerPersistor);

        return listOfListenerPersistors;
    }

    public synchronized static ArrayList<Persistor> getObjectPersistors(Object anyObject) {

        ArrayList<Persistor> listOfObjectPersistor = new ArrayList<Persistor>();

        if (objectPersistor == null) {
            objectPersistor = new CallbackPersistor();
        }
        // The callback object on the shared instance is replaced each call, including with null.
        objectPersistor.setCallback(anyObject);
        listOfObjectPersistor.add(objectPersistor);

        return listOfObjectPersistor;
    }

    private static void throwUnsupportedType(int persisterType) throws KonyException {
        LogUtils.throwLoggerException(205, "Persister Type " + persisterType + " Not Supported");
    }

}
