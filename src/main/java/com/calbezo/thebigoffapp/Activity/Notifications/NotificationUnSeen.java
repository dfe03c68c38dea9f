/*
 * Gson mapping of the server's unread-notification count, taken from "Unseen" and 0 when that
 * field is absent.
 */
package com.calbezo.thebigoffapp.Activity.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationUnSeen {

    @SerializedName("Unseen")
    @Expose
    private int Unseen;

    public int getUnseen() {
        return Unseen;
    }

    public void setUnseen(int unseen) {
        Unseen = unseen;
    }
}
