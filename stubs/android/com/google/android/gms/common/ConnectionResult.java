// Stand-in for Play services' ConnectionResult (Play services is not served): the status code of
// the services' availability.
package com.google.android.gms.common;

public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
