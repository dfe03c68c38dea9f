/*
 * Gson mapping of one notification as the server sends it, each field bound to the JSON name in
 * its annotation. The fragment reads MetaKey and MetaValue to choose where a tap leads and sets
 * Seen once the server confirms the read.
 */
package com.calbezo.thebigoffapp.Activity.Notifications;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NotificationModel {

    /**
     * A primitive int, so it is 0 when the JSON omits it.
     */
    @SerializedName("NotificationID")
    @Expose
    private int NotificationID;

    @SerializedName("Icon")
    @Expose
    private String Icon;

    @SerializedName("Title")
    @Expose
    private String Title;

    @SerializedName("Body")
    @Expose
    private String Body;

    /**
     * Boxed, so it stays null when the JSON omits the field.
     */
    @SerializedName("Seen")
    @Expose
    private Boolean Seen;

    @SerializedName("Date")
    @Expose
    private String Date;

    /**
     * The fragment acts on "SupplierID", "ProductID" and "OrderID"; other values open nothing.
     */
    @SerializedName("Meta_key")
    @Expose
    private String MetaKey;

    /**
     * Kept as text: the fragment parses it as an int for a supplier and sends it unchanged for a
     * product lookup.
     */
    @SerializedName("Meta_value")
    @Expose
    private String MetaValue;

    public int getNotificationID() {
        return NotificationID;
    }

    public void setNotificationID(int notificationID) {
        NotificationID = notificationID;
    }

    public String getIcon() {
        return Icon;
    }

    public void setIcon(String icon) {
        Icon = icon;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getBody() {
        return Body;
    }

    public void setBody(String body) {
        Body = body;
    }

    public Boolean getSeen() {
        return Seen;
    }

    public void setSeen(Boolean seen) {
        Seen = seen;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getMetaKey() {
        return MetaKey;
    }

    public void setMetaKey(String metaKey) {
        MetaKey = metaKey;
    }

    public String getMetaValue() {
        return MetaValue;
    }

    public void setMetaValue(String metaValue) {
        MetaValue = metaValue;
    }
}
