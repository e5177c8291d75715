package com.taltevel.ads;

/**
 * An ad load failure: a message and one of the SDK's error codes (10000 network, 20000 policy,
 * 30000 loader), 0 when none applies.
 */
public class AdError2 extends Exception {
    public int errorCode;

    public AdError2(String message) {
        this(message, 0);
    }

    public AdError2(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public AdError2(Throwable cause) {
        super(cause);
        this.errorCode = 30000;
    }
}
