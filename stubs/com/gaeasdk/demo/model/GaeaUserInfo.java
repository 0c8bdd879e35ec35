// Stand-in for the Gaea SDK's user model: the signed-in account that the login JSON names.
package com.gaeasdk.demo.model;

public class GaeaUserInfo {
    private static final GaeaUserInfo instance = new GaeaUserInfo();
    private String channelUserId;
    private String token;

    public static GaeaUserInfo getInstance() {
        return instance;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public void setChannelUserId(String channelUserId) {
        this.channelUserId = channelUserId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
