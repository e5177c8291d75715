// Stand-in for the Facebook SDK's FacebookException (runs locally, without Facebook's servers).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
