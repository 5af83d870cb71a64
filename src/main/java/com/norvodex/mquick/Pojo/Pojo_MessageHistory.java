/*
 * Holds one entry of a message history, which Gson maps from JSON keys GreetingId, Message,
 * GreetingType and Date. Date is kept as an unparsed string, and GreetingId is a primitive int
 * that stays 0 when the key is absent.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_MessageHistory {

    @SerializedName("GreetingId")
    private int GreetingId;

    @SerializedName("Message")
    private String Message;

    @SerializedName("GreetingType")
    private String GreetingType;

    @SerializedName("Date")
    private String Date;

    public int getGreetingId() {
        return GreetingId;
    }

    public void setGreetingId(int greetingId) {
        GreetingId = greetingId;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getGreetingType() {
        return GreetingType;
    }

    public void setGreetingType(String greetingType) {
        GreetingType = greetingType;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
