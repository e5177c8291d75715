/*
 * After the superclass handles an instance ID token refresh, starts NotifyInstanceService so the
 * refresh is passed on to it.
 */
package com.zenralix.youtunes.notification;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MusicInstanceIDListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        Intent intent = new Intent(this, NotifyInstanceService.class);
        startService(intent);
    }

}
