package com.zenralix.youtunes.ui.settings.feedback;

/**
 * The feedback server's JSON reply; status 0 means the feedback was stored.
 */
public class FeedbackResponse {

    private int status;

    public int getStatus() {
        return status;
    }
}
