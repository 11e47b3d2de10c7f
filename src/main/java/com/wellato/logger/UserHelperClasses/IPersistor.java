package com.wellato.logger.UserHelperClasses;

import java.util.HashMap;
import java.util.Map;

/**
 * A persistor's config: its type code and its properties, which take null values. The properties
 * map is the interface's constant, so every config shares it.
 */
public interface IPersistor {

    Map<String, Object> properties = new HashMap<>();

    int getType();
}
