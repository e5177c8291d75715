// Stand-in for Play services' UserRecoverableAuthException (Play services is not served), which
// google-api-client-android wraps in UserRecoverableAuthIOException: carries the intent that lets
// the user resolve the failure.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent == null ? null : new Intent(intent);
    }
}
