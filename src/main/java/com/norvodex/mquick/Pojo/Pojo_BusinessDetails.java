/*
 * One business of the directory, from SelectBusiness and SelectDashBoardBusiness, with the same
 * keys as Pojo_UserDetails.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_BusinessDetails {
    /**
     * An absent RegId key leaves 0, and an absent string key leaves null, because Gson leaves
     * missing fields at their defaults.
     */
    @SerializedName("RegId")
    private int RegId;

    @SerializedName("Name")
    private String Name;

    @SerializedName("BusinessName")
    private String BusinessName;

    /**
     * Only MobileNo1 is mapped; keys in the response that are not declared here are ignored.
     */
    @SerializedName("MobileNo1")
    private String MobileNo1;

    @SerializedName("Address")
    private String Address;

    @SerializedName("Category")
    private String Category;

    @SerializedName("CityName")
    private String CityName;

    /**
     * Gson writes the fields directly, not through these accessors; the setters are for building
     * an instance in code.
     */
    public int getRegId() {
        return RegId;
    }

    public void setRegId(int regId) {
        RegId = regId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getBusinessName() {
        return BusinessName;
    }

    public void setBusinessName(String businessName) {
        BusinessName = businessName;
    }

    public String getMobileNo1() {
        return MobileNo1;
    }

    public void setMobileNo1(String mobileNo1) {
        MobileNo1 = mobileNo1;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
