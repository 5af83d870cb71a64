/*
 * One sub-category of a category, read from SelectSubCategoryByCId.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

public class Pojo_SubCat {
    /**
     * The JSON key is "SC_Id" while the field and its accessors say Id. The annotation alone ties
     * them together, so without it Id would stay 0.
     */
    @SerializedName("SC_Id")
    private int Id;

    @SerializedName("SubCategory")
    private String SubCategory;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getSubCategory() {
        return SubCategory;
    }

    public void setSubCategory(String subCategory) {
        SubCategory = subCategory;
    }
}
