/*
 * Holds one user's profile as Gson reads it from a JSON object, with each private field tied to
 * one JSON key by its @SerializedName annotation. Gson matches these keys exactly and
 * case-sensitively, so the annotations, not the Java field names, decide which values get filled.
 * After parsing, the rest of the program reads and updates the profile only through the plain
 * getters and setters, which add no checks or conversion. A key missing from the JSON leaves its
 * field at the Java default: null for strings, 0 for ints and false for the boolean.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_UserDetails {
    /**
     * The annotation pins the JSON key, so a Java field can be renamed without changing what is
     * parsed, but editing the quoted key changes which value arrives.
     */
    @SerializedName("Address")
    private String Address;
    @SerializedName("BusinessName")
    private String BusinessName;
    /**
     * The id fields (CId, CityId, DistrictId, StateId, TahsilId, RegId) are plain ints, so an
     * absent key reads as 0 and cannot be told apart from a real 0.
     */
    @SerializedName("CId")
    private int CId;
    @SerializedName("CityId")
    private int CityId;
    @SerializedName("CityName")
    private String CityName;
    @SerializedName("DistrictId")
    private int DistrictId;
    @SerializedName("DistrictName")
    private String DistrictName;
    /**
     * The key is spelled "Emaild" and must stay that way to keep matching the JSON, since Gson
     * does not correct spelling or case.
     */
    @SerializedName("Emaild")
    private String Emaild;

    @SerializedName("GreetingCount")
    private int GreetingCount;
    /**
     * IsPackActive and IsWebsiteLanguage are kept as ints rather than booleans, so callers compare
     * numbers and get 0 when the key is missing.
     */
    @SerializedName("IsPackActive")
    private int IsPackActive;
    @SerializedName("IsWebsiteLanguage")
    private int IsWebsiteLanguage;
    @SerializedName("LandLine")
    private String LandLine;
    @SerializedName("LoginID")
    private String LoginID;
    /**
     * LoginPass is stored and returned as the same String it was parsed or set with; nothing in
     * this class changes it.
     */
    @SerializedName("LoginPass")
    private String LoginPass;
    @SerializedName("MobileNo1")
    private String MobileNo1;
    @SerializedName("MobileNo2")
    private String MobileNo2;
    @SerializedName("Name")
    private String Name;
    @SerializedName("PSName")
    private String PSName;
    @SerializedName("Pincode")
    private String Pincode;
    @SerializedName("RegId")
    private int RegId;
    @SerializedName("StateId")
    private int StateId;
    @SerializedName("StateName")
    private String StateName;
    @SerializedName("TahsilId")
    private int TahsilId;
    @SerializedName("YLink")
    private String YLink;
    @SerializedName("Category")
    private String Category;
    /**
     * SubCategorys and SC_Ids are each one String, so any list they carry has to be split by the
     * caller.
     */
    @SerializedName("SubCategorys")
    private String SubCategorys;
    /**
     * Gender is an int code; this class gives its values no meaning and passes them through as
     * they are.
     */
    @SerializedName("Gender")
    private int Gender;
    @SerializedName("DOB")
    private String DOB;
    @SerializedName("ShortInfo")
    private String ShortInfo;
    @SerializedName("SC_Ids")
    private String SC_Ids;
    @SerializedName("FacebookLink")
    private String FacebookLink;
    @SerializedName("InstagramLink")
    private String InstagramLink;
    @SerializedName("Website")
    private String Website;
    @SerializedName("Services")
    private String Services;
    @SerializedName("Experience")
    private String Experience;
    @SerializedName("Validity")
    private String Validity;
    /**
     * Latitude and Longitude are Strings, so a caller needing numbers must parse them and handle
     * null or text that is not a number.
     */
    @SerializedName("Latitude")
    private String Latitude;
    @SerializedName("Longitude")
    private String Longitude;
    /**
     * The JSON key "IsBulKWhatsapp" has a capital K that the field name lacks; since Gson matches
     * keys case-sensitively, this annotation is what links the two. Without it the field would
     * stay false.
     */
    @SerializedName("IsBulKWhatsapp")
    private boolean IsBulkWhatsapp;

    /**
     * Each getter returns its field as stored, with no defaults or copies, so a String getter can
     * return null when the JSON lacked that key.
     */
    public int getRegId() {
        return RegId;
    }

    /**
     * Each setter overwrites its field with no checks, so null or out-of-range values are accepted
     * and kept.
     */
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

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getLoginPass() {
        return LoginPass;
    }

    public void setLoginPass(String loginPass) {
        LoginPass = loginPass;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getMobileNo1() {
        return MobileNo1;
    }

    public void setMobileNo1(String mobileNo1) {
        MobileNo1 = mobileNo1;
    }

    public String getMobileNo2() {
        return MobileNo2;
    }

    public void setMobileNo2(String mobileNo2) {
        MobileNo2 = mobileNo2;
    }

    public int getGreetingCount() {
        return GreetingCount;
    }

    public void setGreetingCount(int greetingCount) {
        GreetingCount = greetingCount;
    }

    public int getIsPackActive() {
        return IsPackActive;
    }

    public void setIsPackActive(int isPackActive) {
        IsPackActive = isPackActive;
    }

    public int getCId() {
        return CId;
    }

    public void setCId(int CId) {
        this.CId = CId;
    }

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int stateId) {
        StateId = stateId;
    }

    public int getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(int districtId) {
        DistrictId = districtId;
    }

    public int getTahsilId() {
        return TahsilId;
    }

    public void setTahsilId(int tahsilId) {
        TahsilId = tahsilId;
    }

    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public String getLandLine() {
        return LandLine;
    }

    public void setLandLine(String landLine) {
        LandLine = landLine;
    }

    public String getEmaild() {
        return Emaild;
    }

    public void setEmaild(String emaild) {
        Emaild = emaild;
    }

    public String getYLink() {
        return YLink;
    }

    public void setYLink(String YLink) {
        this.YLink = YLink;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }

    public String getPSName() {
        return PSName;
    }

    public void setPSName(String PSName) {
        this.PSName = PSName;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }

    public String getSubCategorys() {
        return SubCategorys;
    }

    public void setSubCategorys(String subCategorys) {
        SubCategorys = subCategorys;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getShortInfo() {
        return ShortInfo;
    }

    public void setShortInfo(String shortInfo) {
        ShortInfo = shortInfo;
    }

    public String getSC_Ids() {
        return SC_Ids;
    }

    public void setSC_Ids(String SC_Ids) {
        this.SC_Ids = SC_Ids;
    }

    public int getGender() {
        return Gender;
    }

    public void setGender(int gender) {
        Gender = gender;
    }

    public String getFacebookLink() {
        return FacebookLink;
    }

    public void setFacebookLink(String facebookLink) {
        FacebookLink = facebookLink;
    }

    public String getInstagramLink() {
        return InstagramLink;
    }

    public void setInstagramLink(String instagramLink) {
        InstagramLink = instagramLink;
    }

    public String getWebsite() {
        return Website;
    }

    public void setWebsite(String website) {
        Website = website;
    }

    public String getExperience() {
        return Experience;
    }

    public void setExperience(String experience) {
        Experience = experience;
    }

    public String getServices() {
        return Services;
    }

    public void setServices(String services) {
        Services = services;
    }

    public int getIsWebsiteLanguage() {
        return IsWebsiteLanguage;
    }

    public void setIsWebsiteLanguage(int isWebsiteLanguage) {
        IsWebsiteLanguage = isWebsiteLanguage;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getValidity() {
        return Validity;
    }

    public void setValidity(String validity) {
        Validity = validity;
    }

    /**
     * Gson reads and writes the field directly, not through this pair, so the names isBulkWhatsapp
     * and setBulkWhatsapp have no effect on parsing.
     */
    public boolean isBulkWhatsapp() {
        return IsBulkWhatsapp;
    }

    public void setBulkWhatsapp(boolean bulkWhatsapp) {
        IsBulkWhatsapp = bulkWhatsapp;
    }
}
