/*
 * One enquiry a visitor left for the business, from SelectTop5Enquiry and SelectEnquiryDateWise.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_TodaysEnquiry {
    @SerializedName("Id")
    private int Id;

    @SerializedName("Name")
    private String Name;

    /**
     * The mobile is a String, which keeps a leading zero or "+" that an int would drop.
     */
    @SerializedName("Mobile")
    private String Mobile;

    @SerializedName("Message")
    private String Message;

    /**
     * The date stays the raw text from the server; this class does no parsing.
     */
    @SerializedName("Date")
    private String Date;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }
}
