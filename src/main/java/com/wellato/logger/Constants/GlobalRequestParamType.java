package com.wellato.logger.Constants;

/**
 * The names are the param types that callers pass as strings.
 */
public enum GlobalRequestParamType {
    headers,
    queryparams
}
