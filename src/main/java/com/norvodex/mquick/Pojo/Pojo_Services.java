/*
 * One service of the business; SelectServiceCount fills only ServiceCount.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_Services {
    @SerializedName("ServiceId")
    private int ServiceId;

    @SerializedName("RegId")
    private int RegId;

    @SerializedName("ServiceName")
    private String ServiceName;

    /**
     * The photo path is kept as the server sends it; nothing here resolves it to a file or URL.
     */
    @SerializedName("AppPhotoPath1")
    private String AppPhotoPath1;

    /**
     * Counts and item rows share this class, so a count object holds defaults in every other
     * field.
     */
    @SerializedName("ServiceCount")
    private int ServiceCount;

    public int getServiceId() {
        return ServiceId;
    }

    public void setServiceId(int serviceId) {
        ServiceId = serviceId;
    }

    public int getRegId() {
        return RegId;
    }

    public void setRegId(int regId) {
        RegId = regId;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getAppPhotoPath1() {
        return AppPhotoPath1;
    }

    public void setAppPhotoPath1(String appPhotoPath1) {
        AppPhotoPath1 = appPhotoPath1;
    }

    public int getServiceCount() {
        return ServiceCount;
    }

    public void setServiceCount(int serviceCount) {
        ServiceCount = serviceCount;
    }
}
