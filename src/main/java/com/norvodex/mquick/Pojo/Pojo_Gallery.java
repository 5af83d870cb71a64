/*
 * Holds one gallery entry that Gson maps from JSON keys GalleryId, Title and AppPhotoPath1. Since
 * GalleryId is a primitive int, it reads 0 when the JSON omits it.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_Gallery {

    @SerializedName("GalleryId")
    private int GalleryId;

    @SerializedName("Title")
    private String Title;

    @SerializedName("AppPhotoPath1")
    private String AppPhotoPath1;

    public int getGalleryId() {
        return GalleryId;
    }

    public void setGalleryId(int galleryId) {
        GalleryId = galleryId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAppPhotoPath1() {
        return AppPhotoPath1;
    }

    public void setAppPhotoPath1(String appPhotoPath1) {
        AppPhotoPath1 = appPhotoPath1;
    }
}
