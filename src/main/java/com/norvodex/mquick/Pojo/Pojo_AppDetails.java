/*
 * Holds an app version string that Gson reads from the JSON key "AppVersion".
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_AppDetails {

    @SerializedName("AppVersion")
    private String AppVersion;

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }
}
