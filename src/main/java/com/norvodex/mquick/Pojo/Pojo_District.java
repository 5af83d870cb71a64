/*
 * One district of a state, from SelectDistrictByStateId.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_District {
    @SerializedName("DistrictId")
    private int DistrictId;

    @SerializedName("DistrictName")
    private String DistrictName;

    /**
     * A missing DistrictId reads back as 0, the same as a real 0, because it is a plain int.
     */
    public int getDistrictId() {
        return DistrictId;
    }

    public void setDistrictId(int districtId) {
        DistrictId = districtId;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }
}
