/*
 * Holds a network persistor's settings in the properties map reached through IPersistor, with
 * getType reporting the NETWORK persister value; the URL, buffer size and mock flag are kept as
 * separate entries.
 */
package com.wellato.logger.UserHelperClasses;

import com.wellato.logger.Constants.PersisterType;

public class NetworkPersistorConfig implements IPersistor {
    @Override
    public int getType() {
        return PersisterType.NETWORK.getPersisterTypeValue();
    }

    public void setUrl(String url) {
        properties.put("URL", url);
    }

    public String getUrl() {
        return (String) properties.get("URL");
    }

    public void setBufferSize(int maxBufferSize) {
        properties.put("maxBufferSize", maxBufferSize);
    }

    public Integer getBufferSize() {
        return (Integer) properties.get("maxBufferSize");
    }

    public void setShouldMockNetworkCalls(Boolean shouldMockNetworkCalls) {
        properties.put("mockNetworkCalls", shouldMockNetworkCalls);
    }

    /**
     * Returns null when the mock flag was never set, so callers can tell unset apart from false.
     */
    public Boolean getShouldMockNetworkCalls() {
        Object mockNetworkCalls = properties.get("mockNetworkCalls");
        if(null != mockNetworkCalls) {
            return (Boolean) mockNetworkCalls;
        }
        return null;
    }
}
