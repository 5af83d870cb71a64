/*
 * One business category from SelectCategory: its id (key CId) and name (key Category).
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_Category {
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
