/*
 * Holds one dispute chat message: who sent it, its text and its creation timestamp as a raw
 * string. Gson fills it from the JSON keys in the annotations, and it moves between Android
 * components as a Parcelable.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatModel implements Parcelable {

    /**
     * Sender tag; the chat adapter compares it with "AgendID" and "UserID" to choose which bubble
     * shows the message.
     */
    @SerializedName("Type")
    @Expose
    private String Type;
    @SerializedName("Message")
    @Expose
    private String Message;
    /**
     * Kept as text; the adapter parses it with the pattern yyyy-MM-dd'T'HH:mm:ss only when a row
     * is displayed.
     */
    @SerializedName("CreateDateTime")
    @Expose
    private String CreateDateTime;

    public ChatModel(String type, String message, String createDateTime) {
        Type = type;
        Message = message;
        CreateDateTime = createDateTime;
    }

    /**
     * Reads the three strings in the same order writeToParcel writes them; changing either order
     * alone would swap fields on the receiving side.
     */
    protected ChatModel(Parcel in) {
        Type = in.readString();
        Message = in.readString();
        CreateDateTime = in.readString();
    }

    /**
     * Used by Parcel.createTypedArrayList in OpenDisputeProcessModel to rebuild each message of a
     * parcelled chat list.
     */
    public static final Creator<ChatModel> CREATOR = new Creator<ChatModel>() {
        @Override
        public ChatModel createFromParcel(Parcel in) {
            return new ChatModel(in);
        }

        @Override
        public ChatModel[] newArray(int size) {
            return new ChatModel[size];
        }
    };

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getCreateDateTime() {
        return CreateDateTime;
    }

    public void setCreateDateTime(String createDateTime) {
        CreateDateTime = createDateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Type);
        dest.writeString(Message);
        dest.writeString(CreateDateTime);
    }
}
