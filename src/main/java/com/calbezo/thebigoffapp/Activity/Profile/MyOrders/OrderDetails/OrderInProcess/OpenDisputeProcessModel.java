/*
 * Holds the state of an open order dispute: its status name, color and ID, complaint reason, a
 * reason flag, a numeric proposed solution, photos and chat, as parsed by Gson from the listed
 * JSON keys. It travels between activities as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order and types, and the chat list is
 * rebuilt element by element through ChatModel.CREATOR. OpenDisputeChatActivity reads
 * BuyTypeStatusID to decide whether sending is allowed, and getChat for the messages to show.
 */
package com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OrderInProcess;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.calbezo.thebigoffapp.Activity.Profile.MyOrders.OrderDetails.OpenDispute.OpenDisputeActivity;

import java.util.List;

public class OpenDisputeProcessModel implements Parcelable {

    @SerializedName("BuyTypeStatusName")
    @Expose
    private String BuyTypeStatusName;
    @SerializedName("BuyTypeStatusColor")
    @Expose
    private String BuyTypeStatusColor;
    /**
     * Compared with 20 in OpenDisputeChatActivity to lock the message input.
     */
    @SerializedName("BuyTypeStatusID")
    @Expose
    private int BuyTypeStatusID;
    @SerializedName("TheReasonForComplaint")
    @Expose
    private String TheReasonForComplaint;
    /**
     * Boxed so it can hold null when the JSON lacks the key; the parcel stores it as a three-state
     * byte.
     */
    @SerializedName("TheReasonIs")
    @Expose
    private Boolean TheReasonIs;
    @SerializedName("ProposedSolution")
    @Expose
    private double ProposedSolution;
    @SerializedName("Images")
    @Expose
    private OpenDisputeActivity.OpenDisputePhotos Images;
    @SerializedName("Chat")
    @Expose
    private List<ChatModel> Chat;

    /**
     * Field order here must mirror writeToParcel exactly: String, String, int, String, byte,
     * double, then the typed list.
     */
    protected OpenDisputeProcessModel(Parcel in) {
        BuyTypeStatusName = in.readString();
        BuyTypeStatusColor = in.readString();
        BuyTypeStatusID = in.readInt();
        TheReasonForComplaint = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpTheReasonIs = in.readByte();
        TheReasonIs = tmpTheReasonIs == 0 ? null : tmpTheReasonIs == 1;
        ProposedSolution = in.readDouble();
        // Pairs with writeTypedList; a null list written there comes back as null here, otherwise
        // as an ArrayList of ChatModel.
        Chat = in.createTypedArrayList(ChatModel.CREATOR);
    }

    public static final Creator<OpenDisputeProcessModel> CREATOR = new Creator<OpenDisputeProcessModel>() {
        @Override
        public OpenDisputeProcessModel createFromParcel(Parcel in) {
            return new OpenDisputeProcessModel(in);
        }

        @Override
        public OpenDisputeProcessModel[] newArray(int size) {
            return new OpenDisputeProcessModel[size];
        }
    };

    public String getBuyTypeStatusName() {
        return BuyTypeStatusName;
    }

    public void setBuyTypeStatusName(String buyTypeStatusName) {
        BuyTypeStatusName = buyTypeStatusName;
    }

    public String getBuyTypeStatusColor() {
        return BuyTypeStatusColor;
    }

    public void setBuyTypeStatusColor(String buyTypeStatusColor) {
        BuyTypeStatusColor = buyTypeStatusColor;
    }

    public int getBuyTypeStatusID() {
        return BuyTypeStatusID;
    }

    public void setBuyTypeStatusID(int buyTypeStatusID) {
        BuyTypeStatusID = buyTypeStatusID;
    }

    public String getTheReasonForComplaint() {
        return TheReasonForComplaint;
    }

    public void setTheReasonForComplaint(String theReasonForComplaint) {
        TheReasonForComplaint = theReasonForComplaint;
    }

    /**
     * May return null, so unboxing the result into a boolean without a check throws
     * NullPointerException.
     */
    public Boolean isTheReasonIs() {
        return TheReasonIs;
    }

    public void setTheReasonIs(Boolean theReasonIs) {
        TheReasonIs = theReasonIs;
    }

    public double getProposedSolution() {
        return ProposedSolution;
    }

    public void setProposedSolution(double proposedSolution) {
        ProposedSolution = proposedSolution;
    }

    public OpenDisputeActivity.OpenDisputePhotos getImages() {
        return Images;
    }

    public void setImages(OpenDisputeActivity.OpenDisputePhotos images) {
        Images = images;
    }

    public List<ChatModel> getChat() {
        return Chat;
    }

    public void setChat(List<ChatModel> chat) {
        Chat = chat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(BuyTypeStatusName);
        dest.writeString(BuyTypeStatusColor);
        dest.writeInt(BuyTypeStatusID);
        dest.writeString(TheReasonForComplaint);
        // Maps null to 0, true to 1 and false to 2, the codes the Parcel constructor decodes.
        dest.writeByte((byte) (TheReasonIs == null ? 0 : TheReasonIs ? 1 : 2));
        dest.writeDouble(ProposedSolution);
        dest.writeTypedList(Chat);
    }
}
