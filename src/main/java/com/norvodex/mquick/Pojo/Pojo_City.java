/*
 * One city of a taluka, from SelectCityByPSId.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_City {
    @SerializedName("CityId")
    private int CityId;

    @SerializedName("CityName")
    private String CityName;

    /**
     * CityId is kept as an int, so a key missing from the response cannot be told apart from a
     * real 0.
     */
    public int getCityId() {
        return CityId;
    }

    public void setCityId(int cityId) {
        CityId = cityId;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }
}
