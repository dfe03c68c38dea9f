/*
 * Holds a promotional code check parsed by Gson: a message, whether a code applies, its percentage
 * and the code. A base price is set separately. The class is a Parcelable, so it can pass between
 * Android components. The parcel constructor reads the fields in the order writeToParcel writes
 * them: message, hasCode as one byte, percentage, code, base price. Changing one side without the
 * other mixes up the values.
 */
package com.calbezo.thebigoffapp.Activity.Product.promotionalcode;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromotionalCodeResponds implements Parcelable {
    @SerializedName("Message")
    @Expose
    private String message;

    @SerializedName("HasCode")
    @Expose
    private boolean hasCode;

    @SerializedName("Percentage")
    @Expose
    private double percentage;

    @SerializedName("PromotionalCode")
    @Expose
    private String PromotionalCode;

    /**
     * A boxed Double with no JSON annotations. getBasePrice and writeToParcel unbox it, which
     * throws NullPointerException while it is null, so set it before either call.
     */
    private Double BasePrice;

    protected PromotionalCodeResponds(Parcel in) {
        message = in.readString();
        // Written as 1 or 0; any nonzero byte reads back as true.
        hasCode = in.readByte() != 0;
        percentage = in.readDouble();
        PromotionalCode = in.readString();
        BasePrice= in.readDouble();
    }

    /**
     * Android uses this to rebuild instances, and arrays of them, from a parcel.
     */
    public static final Creator<PromotionalCodeResponds> CREATOR = new Creator<PromotionalCodeResponds>() {
        @Override
        public PromotionalCodeResponds createFromParcel(Parcel in) {
            return new PromotionalCodeResponds(in);
        }

        @Override
        public PromotionalCodeResponds[] newArray(int size) {
            return new PromotionalCodeResponds[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isHasCode() {
        return hasCode;
    }

    public void setHasCode(boolean hasCode) {
        this.hasCode = hasCode;
    }

    public double getPercentage() {
        return percentage;
    }

    /**
     * The int widens to double, so 15 is stored as 15.0.
     */
    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    public String getPromotionalCode() {
        return PromotionalCode;
    }

    public void setPromotionalCode(String promotionalCode) {
        PromotionalCode = promotionalCode;
    }

    public double getBasePrice() {
        return BasePrice;
    }

    public void setBasePrice(double basePrice) {
        BasePrice = basePrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        parcel.writeByte((byte) (hasCode ? 1 : 0));
        parcel.writeDouble(percentage);
        parcel.writeString(PromotionalCode);
        parcel.writeDouble(BasePrice);
    }
}
