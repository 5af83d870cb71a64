/*
 * List of category names for the profile picker.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;

import com.norvodex.mquick.Pojo.Pojo_Category;

import java.util.List;

/**
 * Supplies only the shown text; listing and filtering by that text happen in Adapter_NameList.
 */
public class Adapter_Category extends Adapter_NameList<Pojo_Category> {

    public Adapter_Category(List<Pojo_Category> items, Context context) {
        super(items, context);
    }

    @Override
    protected String name(Pojo_Category item) {
        // This text is both what the row shows and what the filter matches against.
        return item.getCategory();
    }
}
