/*
 * List of district names for the profile picker.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;

import com.norvodex.mquick.Pojo.Pojo_District;

import java.util.List;

/**
 * Hands the list and context straight to Adapter_NameList; only the label chosen for each item
 * differs.
 */
public class Adapter_District extends Adapter_NameList<Pojo_District> {

    public Adapter_District(List<Pojo_District> items, Context context) {
        super(items, context);
    }

    /**
     * Called for each item to get its label; the district name is returned as it is, null
     * included.
     */
    @Override
    protected String name(Pojo_District item) {
        return item.getDistrictName();
    }
}
