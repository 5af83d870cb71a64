/*
 * One state from SelectState.
 */
package com.norvodex.mquick.Pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills both fields by the keys StateId and StateName, and a missing key leaves 0 or null.
 */
public class Pojo_State {
    @SerializedName("StateId")
    private int StateId;

    @SerializedName("StateName")
    private String StateName;

    public int getStateId() {
        return StateId;
    }

    public void setStateId(int stateId) {
        StateId = stateId;
    }

    public String getStateName() {
        return StateName;
    }

    public void setStateName(String stateName) {
        StateName = stateName;
    }
}
