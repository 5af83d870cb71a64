/*
 * List of state names for the profile picker.
 */
package com.norvodex.mquick.Adapter;

import android.content.Context;

import com.norvodex.mquick.Pojo.Pojo_State;

import java.util.List;

/**
 * A picker adapter over states; the constructor forwards the list and context unchanged to
 * Adapter_NameList.
 */
public class Adapter_State extends Adapter_NameList<Pojo_State> {

    public Adapter_State(List<Pojo_State> items, Context context) {
        super(items, context);
    }

    /**
     * Each row's label is the state name exactly as stored.
     */
    @Override
    protected String name(Pojo_State item) {
        return item.getStateName();
    }
}
