/*
 * Holds one opening-hours row of a business as raw day, start and end strings; it is Serializable
 * so a list of rows can travel in a Bundle to BusinessScheduleDialog, which shows each string as
 * it is.
 */
package com.calbezo.thebigoffapp.Activity.BusinessProfile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BusinessSchedule implements Serializable {

    @SerializedName("Day")
    @Expose
    private String Day;
    @SerializedName("Start")
    @Expose
    private String Start;
    @SerializedName("End")
    @Expose
    private String End;

    public BusinessSchedule(String day, String start, String end) {
        Day = day;
        Start = start;
        End = end;
    }

    public String getDay() {
        return Day;
    }

    public String getStart() {
        return Start;
    }

    public String getEnd() {
        return End;
    }
}
