// Stand-in for Play services' GoogleAuthException (Play services is not served), which
// google-api-client-android's GoogleAccountCredential declares and catches.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
