package com.zenralix.youtunes.datasource.model;

import android.text.TextUtils;

/**
 * The Facebook profile a sign-in sends to the server. Fields not given stay "".
 */
public class FacebookUserInfo {

    private String id = "";
    private String name = "";
    private String email = "";
    private String avatarUrl = "";
    private String accessToken = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * A sign-in needs the user id and the access token.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(accessToken);
    }
}
