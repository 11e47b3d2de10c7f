/*
 * Turns loosely typed Hashtable dictionaries into the logger's config objects. parseLoggerConfig
 * passes a non-null table to SetLoggerConfig, which fills a fresh LoggerConfig.
 * parsePersistorConfig reads the numeric "type" entry and sends the table to the file or network
 * parser. Those parsers copy only the entries of the nested "properties" table that are present
 * and convert, so anything missing keeps the config object's own default.
 */
package com.wellato.logger.Core;

import com.wellato.logger.UserHelperClasses.FilePersistorConfig;
import com.wellato.logger.UserHelperClasses.IPersistor;
import com.wellato.logger.UserHelperClasses.LoggerConfig;
import com.wellato.logger.UserHelperClasses.NetworkPersistorConfig;
import com.wellato.logger.UserHelperClasses.SetLoggerConfig;
import com.wellato.logger.helpers.LogUtils;
import com.wellato.logger.helpers.ValueConverter;

import java.util.Hashtable;

public class ConfigDictionaryParser {

    public static LoggerConfig parseLoggerConfig(Hashtable<Object, Object> config) throws Exception {
        // The config is created before the null check, so a null dictionary still yields a
        // LoggerConfig carrying all of its field defaults rather than null.
        LoggerConfig loggerConfig = new LoggerConfig();
        if (null == config) {
            return loggerConfig;
        }
        SetLoggerConfig setLoggerConfig = new SetLoggerConfig();
        setLoggerConfig.setLoggerConfigFromDictionary(config, loggerConfig);
        return loggerConfig;
    }

    public static IPersistor parsePersistorConfig(Hashtable<Object, Object> persistor) throws Exception {
        IPersistor persistorConfig;
        if (null == persistor) {
            return null;
        }
        // A table without "type" counts as invalid and gives null without raising, unlike an
        // unknown type value below.
        if (!persistor.containsKey("type")) {
            LogUtils.logDebug("Type does not exist. Invalid persistor config");
            return null;
        }
        Object type = persistor.get("type");
        // 1 is the file persistor type, 4 the network persistor type
        Integer typeValue = ValueConverter.toInteger(type);
        // ValueConverter.toInteger may give null for a value it cannot convert; mapping that to 0
        // sends it to the default branch, so a type such as "abc" is reported as unsupported.
        switch (typeValue == null ? 0 : typeValue) {
            case 1:
                persistorConfig = parseFilePersistorConfig(persistor);
                break;
            case 4:
                persistorConfig = parseNetworkPersistorConfig(persistor);
                break;
            default:
                LogUtils.logDebug("Invalid type. Type is not supported. " + type);
                // The return null after this call is reached only if throwLoggerException returns
                // normally.
                LogUtils.throwLoggerException(205, "Persister Type " + type + " Not Supported");
                return null;
        }

        return persistorConfig;
    }

    private static IPersistor parseFilePersistorConfig(Hashtable<Object, Object> persistor) throws Exception {
        FilePersistorConfig filePersistorConfig = new FilePersistorConfig();
        if (null != persistor && persistor.size() > 0) {
            // A "properties" entry that is not a Hashtable throws ClassCastException out of this
            // method; an absent or empty one leaves the returned config with no limits set.
            Hashtable<Object, Object> properties = (Hashtable<Object, Object>) persistor.get("properties");
            if (null != properties && properties.size() > 0) {
                Object ob = properties.get("maxFileSize");
                if (ob != null) {
                    // An entry that does not convert to an integer is skipped and the limit stays
                    // unset.
                    Integer var = ValueConverter.toInteger(ob);
                    if (null != var) {
                        filePersistorConfig.setMaxFileSize(var);
                    }
                }
                ob = properties.get("maxNumberOfLogFiles");
                if (ob != null) {
                    Integer var = ValueConverter.toInteger(ob);
                    if (null != var) {
                        filePersistorConfig.setMaxNumberOfLogFiles(var);
                    }
                }
            }
        }
        return filePersistorConfig;
    }

    private static IPersistor parseNetworkPersistorConfig(Hashtable<Object, Object> persistor) throws Exception {
        NetworkPersistorConfig networkPersistorConfig = new NetworkPersistorConfig();
        if (null != persistor && persistor.size() > 0) {
            Hashtable<Object, Object> properties = (Hashtable<Object, Object>) persistor.get("properties");
            if (null != properties && properties.size() > 0) {
                networkPersistorConfig.setUrl((String) properties.get("URL"));
                Object ob = properties.get("maxBufferSize");
                if (ob != null) {
                    Integer var = ValueConverter.toInteger(ob);
                    if (null != var) {
                        networkPersistorConfig.setBufferSize(var);
                    }
                }
                // The flag is read from the input under "SHOULD_MOCK", but the setter stores it
                // under "mockNetworkCalls".
                ob = properties.get("SHOULD_MOCK");
                if (ob != null) {
                    // The value is cast directly rather than converted, so only a real Boolean is
                    // accepted; a string such as "true" throws ClassCastException.
                    Boolean var = (Boolean) ob;
                    if (null != var) {
                        networkPersistorConfig.setShouldMockNetworkCalls(var);
                    }
                }
            }
        }
        return networkPersistorConfig;
    }

}
