/*
 * One feature of the business; SelectFeaturesCount fills only FeaturesCount.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_Features {
    @SerializedName("FeatureId")
    private int FeatureId;

    @SerializedName("RegId")
    private int RegId;

    @SerializedName("FeatureName")
    private String FeatureName;

    /**
     * Kept exactly as received; nothing here turns it into a full path or address.
     */
    @SerializedName("AppPhotoPath1")
    private String AppPhotoPath1;

    /**
     * Being an int, this makes parsing fail if the JSON value is not a whole number.
     */
    @SerializedName("FeaturesCount")
    private int FeaturesCount;

    public int getFeatureId() {
        return FeatureId;
    }

    public void setFeatureId(int featureId) {
        FeatureId = featureId;
    }

    public int getRegId() {
        return RegId;
    }

    public void setRegId(int regId) {
        RegId = regId;
    }

    public String getFeatureName() {
        return FeatureName;
    }

    public void setFeatureName(String featureName) {
        FeatureName = featureName;
    }

    public String getAppPhotoPath1() {
        return AppPhotoPath1;
    }

    public void setAppPhotoPath1(String appPhotoPath1) {
        AppPhotoPath1 = appPhotoPath1;
    }

    public int getFeaturesCount() {
        return FeaturesCount;
    }

    public void setFeaturesCount(int featuresCount) {
        FeaturesCount = featuresCount;
    }
}
