// Stand-in for Play services' InstanceIDListenerService (Play services is not served): the service
// told when the app's tokens must be fetched again; the stand-in tokens never change, so nothing
// calls onTokenRefresh on its own.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
