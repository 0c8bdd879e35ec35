// Stand-in for the Gaea SDK's login-data parser: fills GaeaUserInfo from the login JSON.
package com.gaeasdk.demo.utils;

import com.gaeasdk.demo.model.GaeaUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class Json2GaeaUserInfoUtil {
    public static void parseJson(String data) {
        try {
            JSONObject json = new JSONObject(data);
            GaeaUserInfo.getInstance().setChannelUserId(json.optString("channelUserId", null));
            GaeaUserInfo.getInstance().setToken(json.optString("token", null));
        } catch (JSONException e) {
            GaeaUserInfo.getInstance().setChannelUserId(null);
            GaeaUserInfo.getInstance().setToken(null);
        }
    }
}
