/*
 * Holds one offer that Gson maps from the JSON keys OfferId, Title, Price, AppPhotoPath1 and
 * Details. Price is a string, so any formatting it carries in the JSON is kept as is.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_Offers {
    @SerializedName("OfferId")
    private int OfferId;

    @SerializedName("Title")
    private String Title;

    @SerializedName("Price")
    private String Price;

    @SerializedName("AppPhotoPath1")
    private String AppPhotoPath1;

    @SerializedName("Details")
    private String Details;

    public int getOfferId() {
        return OfferId;
    }

    public void setOfferId(int offerId) {
        OfferId = offerId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getAppPhotoPath1() {
        return AppPhotoPath1;
    }

    public void setAppPhotoPath1(String appPhotoPath1) {
        AppPhotoPath1 = appPhotoPath1;
    }

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }
}
