// Stand-in for the Facebook SDK's Sharer (runs locally, without Facebook's servers): the result of
// a share.
package com.facebook.share;

public interface Sharer {
    final class Result {
        public Result() {
        }
    }
}
