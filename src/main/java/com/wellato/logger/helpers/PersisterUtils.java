/*
 * Dispatches a persistor to a handler chosen by its bit-flag type, and validates activation codes
 * and persister type names.
 */
package com.wellato.logger.helpers;

import com.wellato.logger.Constants.LoggerConstants;
import com.wellato.logger.Constants.PersisterType;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.error.KonyException;

public final class PersisterUtils {

    // Processes the Persistor by calling the handler for its type
    public static boolean processPersistor(IPersistor persistor) throws KonyException {
        // Types are single bits: 0x1 file, 0x2 console and 0x4 network; any other value matches no
        // case, and the method returns true either way.
        switch (persistor.getType()) {
            case 0x1:
                handleFilePersistor(persistor);
                break;
            case 0x2:
                handleConsolePersistor(persistor);
                break;
            case 0x4:
                handleNetworkPersistor(persistor);
                break;
            default:
                break;
        }
        return true;
    }

    // Activation code check : Bitwise
    public static boolean isValidActivationCode(int code) {
        // Shifting right by the number of available persisters leaves a nonzero value when any
        // higher bit is set. With three persisters, 7 passes and 8 fails; a negative code keeps
        // its sign bit and fails too.
        if ((code >> LoggerConstants.PERSISTERS_AVAILABLE.size()) != 0) {
            LogUtils.logDebug("Activation code passed is not a valid one");
            return false;
        }
        return true;
    }

    private static void handleConsolePersistor(IPersistor persistor) throws KonyException {

    }

    private static void handleFilePersistor(IPersistor persistor) throws KonyException {
    }

    private static void handleNetworkPersistor(IPersistor persistor) throws KonyException {
    }

    /**
     * Parse in {@link PersisterType} object from the Input for further use
     * 
     * @throws KonyException if the input is not a valid persister type
     */
    public static PersisterType parsePersisterType(final String persisterTypeString)
                                                                                    throws KonyException {
        // A null or unrecognised name raises error code 111.
        if (persisterTypeString != null
            && PersisterType.getPersisterType(persisterTypeString) != null) {
            return PersisterType.getPersisterType(persisterTypeString);
        }
        else {
            throw new KonyException(111, "PersisterType "
                                         + persisterTypeString
                                         + " NotValid", null);
        }
    }

}
