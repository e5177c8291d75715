package com.zenralix.youtunes.ui.settings.feedback;

import com.zenralix.youtunes.datasource.model.YTMusic;

/**
 * The feedback sent to the server, serialised as JSON through its getters.
 */
public class FeedbackRequest {

    private YTMusic.ClientInfo clientInfo;
    private YTMusic.DeviceInfo deviceInfo;
    private String content;
    private String contactInfo;

    public YTMusic.ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(YTMusic.ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public YTMusic.DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(YTMusic.DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
    }
}
