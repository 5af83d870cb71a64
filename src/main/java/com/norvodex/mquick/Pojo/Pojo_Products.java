/*
 * One product of the business; Select_ProductsCount fills only ProductsCount.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_Products {
    @SerializedName("ProductId")
    private int ProductId;

    @SerializedName("RegId")
    private int RegId;

    @SerializedName("Title")
    private String Title;

    /**
     * Price is kept as text, and nothing in this class parses it or checks it as a number.
     */
    @SerializedName("Price")
    private String Price;

    @SerializedName("Details")
    private String Details;

    @SerializedName("AppPhotoPath1")
    private String AppPhotoPath1;

    /**
     * A count reply and an item list use this same class, so in a count object the item fields
     * stay at 0 or null.
     */
    @SerializedName("ProductsCount")
    private int ProductsCount;

    public int getProductId() {
        return ProductId;
    }

    public void setProductId(int productId) {
        ProductId = productId;
    }

    public int getRegId() {
        return RegId;
    }

    public void setRegId(int regId) {
        RegId = regId;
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

    public String getDetails() {
        return Details;
    }

    public void setDetails(String details) {
        Details = details;
    }

    public String getAppPhotoPath1() {
        return AppPhotoPath1;
    }

    public void setAppPhotoPath1(String appPhotoPath1) {
        AppPhotoPath1 = appPhotoPath1;
    }

    public int getProductsCount() {
        return ProductsCount;
    }

    public void setProductsCount(int productsCount) {
        ProductsCount = productsCount;
    }
}
