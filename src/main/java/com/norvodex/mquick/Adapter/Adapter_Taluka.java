/*
 * List of taluka names for the profile picker.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;

import com.norvodex.mquick.Pojo.Pojo_Taluka;

import java.util.List;

/**
 * A picker adapter over talukas that forwards its list and context to Adapter_NameList.
 */
public class Adapter_Taluka extends Adapter_NameList<Pojo_Taluka> {

    public Adapter_Taluka(List<Pojo_Taluka> items, Context context) {
        super(items, context);
    }

    /**
     * The label comes from PSName, the taluka's name field, not from its PSId.
     */
    @Override
    protected String name(Pojo_Taluka item) {
        return item.getPSName();
    }
}
