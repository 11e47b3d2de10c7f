/*
 * Holds a file persistor's settings in the properties map reached through IPersistor: getType
 * reports the FILE persister value, and the two limits are stored under the keys
 * ConfigDictionaryParser reads.
 */
package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.PersisterType;

public class FilePersistorConfig implements IPersistor {
    @Override
    public int getType() {
        return PersisterType.FILE.getPersisterTypeValue();
    }

    public void setMaxNumberOfLogFiles(int maxNumberOfLogFiles) {
        properties.put("maxNumberOfLogFiles", maxNumberOfLogFiles);
    }

    public Integer getMaxNumberOfLogFiles() {
        return (Integer) properties.get("maxNumberOfLogFiles");
    }

    public void setMaxFileSize(int maxfileSize) {
        properties.put("maxFileSize", maxfileSize);
    }

    public Integer getMaxFileSize() {
        return (Integer) properties.get("maxFileSize");
    }
}
