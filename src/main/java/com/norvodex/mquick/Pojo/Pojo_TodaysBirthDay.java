/*
 * Has the same eight fields and JSON keys as Pojo_ContactList. DBHelper.getTodaysBirthdays sets
 * only Cust_Id, CustName, Mobile_No and WMobile_No, so the other four getters return null for
 * objects built there. Gson can still fill all eight fields from JSON that uses these keys.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_TodaysBirthDay
{
    @SerializedName("Cust_Id")
    private String Cust_Id;

    @SerializedName("CustName")
    private String CustName;

    @SerializedName("Mobile_No")
    private String Mobile_No;

    @SerializedName("WMobile_No")
    private String WMobile_No;

    @SerializedName("Address")
    private String Address;

    @SerializedName("GroupId")
    private String GroupId;

    @SerializedName("BirthDate")
    private String BirthDate;

    @SerializedName("BMsgDate")
    private String BMsgDate;

    public String getCust_Id() {
        return Cust_Id;
    }

    public void setCust_Id(String cust_Id) {
        Cust_Id = cust_Id;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getMobile_No() {
        return Mobile_No;
    }

    public void setMobile_No(String mobile_No) {
        Mobile_No = mobile_No;
    }

    public String getWMobile_No() {
        return WMobile_No;
    }

    public void setWMobile_No(String WMobile_No) {
        this.WMobile_No = WMobile_No;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getGroupId() {
        return GroupId;
    }

    public void setGroupId(String groupId) {
        GroupId = groupId;
    }

    public String getBirthDate() {
        return BirthDate;
    }

    public void setBirthDate(String birthDate) {
        BirthDate = birthDate;
    }

    public String getBMsgDate() {
        return BMsgDate;
    }

    public void setBMsgDate(String BMsgDate) {
        this.BMsgDate = BMsgDate;
    }
}
