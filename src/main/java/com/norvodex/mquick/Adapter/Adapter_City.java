/*
 * List of city names for the profile picker.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;

import com.norvodex.mquick.Pojo.Pojo_City;

import java.util.List;

/**
 * Supplies only the shown text; Adapter_NameList lists and filters by it.
 */
public class Adapter_City extends Adapter_NameList<Pojo_City> {

    public Adapter_City(List<Pojo_City> items, Context context) {
        super(items, context);
    }

    @Override
    protected String name(Pojo_City item) {
        // The city name is both displayed and searched.
        return item.getCityName();
    }
}
