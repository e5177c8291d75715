// Stand-in for Crosswalk's XWalkPreferences (Crosswalk is not served): the flags set for all
// XWalkViews.
package org.xwalk.core;

import java.util.HashMap;
import java.util.Map;

public class XWalkPreferences {
    private static final Map<String, Boolean> values = new HashMap<String, Boolean>();

    public static synchronized void setValue(String key, boolean enabled) {
        values.put(key, enabled);
    }
}
