// Stand-in for Crosswalk's XWalkUIClient (Crosswalk is not served): the UI callbacks of an
// XWalkView, of which the app overrides none.
package org.xwalk.core;

public class XWalkUIClient {
    public XWalkUIClient(XWalkView view) {
    }
}
