/*
 * One category of the business directory grid, read from SelectCategory like Pojo_Category.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_BusinessCat {
    @SerializedName("CId")
    private int Id;

    @SerializedName("Category")
    private String Category;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        Category = category;
    }
}
