// Stand-in for Crashlytics (not served): the crash reporting kit; crashes stay with the platform's
// handler.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
