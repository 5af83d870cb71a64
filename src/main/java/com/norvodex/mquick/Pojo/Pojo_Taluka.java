/*
 * One taluka (tahsil) of a district, from SelectTalukaByDistrictId; its id is the PSId that
 * SelectCityByPSId takes.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_Taluka {
    @SerializedName("PSId")
    private int PSId;

    @SerializedName("PSName")
    private String PSName;

    public int getPSId() {
        return PSId;
    }

    public void setPSId(int PSId) {
        this.PSId = PSId;
    }

    public String getPSName() {
        return PSName;
    }

    public void setPSName(String PSName) {
        this.PSName = PSName;
    }
}
