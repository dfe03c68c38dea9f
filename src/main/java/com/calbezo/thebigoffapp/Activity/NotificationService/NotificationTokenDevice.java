/*
 * Write-only request body: callers fill it through the two setters, and Gson writes the fields
 * under the keys "Platform" and "Token".
 */
package com.calbezo.thebigoffapp.Activity.NotificationService;

import com.google.gson.annotations.SerializedName;

/**
 * Request body that registers this device's notification token with the server.
 */
public class NotificationTokenDevice {

    @SerializedName("Platform")
    private String Platform;

    @SerializedName("Token")
    private String Token;

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public void setToken(String token) {
        Token = token;
    }

    /**
     * Prints both values; for example, platform "android" and token "t" give
     * NotificationTokenDevice{Platform='android', Token='t'}.
     */
    @Override
    public String toString() {
        return "NotificationTokenDevice{" +
                "Platform='" + Platform + '\'' +
                ", Token='" + Token + '\'' +
                '}';
    }
}
