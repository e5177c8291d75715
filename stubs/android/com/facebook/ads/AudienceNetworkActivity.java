// Stand-in for Audience Network's AudienceNetworkActivity (the Audience Network SDK is not
// served): the activity full-screen ads run in; the stand-in ads never open it.
package com.facebook.ads;

import android.app.Activity;

public class AudienceNetworkActivity extends Activity {
}
