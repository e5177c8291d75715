// Stand-in for Crosswalk's XWalkResourceClient (Crosswalk is not served): the resource callbacks
// of an XWalkView, of which the app overrides none.
package org.xwalk.core;

public class XWalkResourceClient {
    public XWalkResourceClient(XWalkView view) {
    }
}
