// Stand-in for Play services' GoogleCloudMessaging (Play services is not served): the scope of
// GCM tokens handed out by InstanceID.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
