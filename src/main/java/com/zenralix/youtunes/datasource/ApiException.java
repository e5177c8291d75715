package com.zenralix.youtunes.datasource;

/**
 * Unchecked, so it can be thrown from inside the mapping functions in ControlCenterSource.
 */
public class ApiException extends RuntimeException {

    /**
     * 0: unknown exception
     * 1: response status code is invalid
     * 2: exception during parsing proto buffer
     * 3: verify server data failed
     * 4: api group not found
     * 5: target api not found
     */
    private int code;

    public ApiException(String detailMessage, int code) {
        super(detailMessage);
        this.code = code;
    }
}
