package com.calbezo.thebigoffapp.Activity.Utils;

import com.google.gson.annotations.SerializedName;

/**
 * The server's error body, {"Message": "..."}.
 */
public class ApiError {

    static final String DEFAULT_MESSAGE = "Ndodhi një gabim, ju lutem provoni përsëri.";

    @SerializedName("Message")
    private String message;

    /**
     * Never null: a body without a message gives a general text.
     */
    public String getMessage() {
        return message != null ? message : DEFAULT_MESSAGE;
    }
}
